/*
 * Sealed key describing a playable item as streaming, podcast or music, each with its own payload
 * and normalized tracking strings. mediaId and name are derived from the payload through an
 * exhaustive when.
 */
package app.listeners3

import model.MusicTrack
import model.PlaybackItem
import model.Playlist

sealed class MediaKey {

    /**
     * For Streaming the id is the playlist name, not the id field.
     */
    val mediaId: String
        get() = when (this) {
            is Streaming -> streaming.name
            is Podcast -> podcast.id
            is Music -> music.id
        }

    /**
     * Streaming items have no name here and yield an empty string.
     */
    val name: String
        get() = when (this) {
            is Podcast -> podcast.name
            is Music -> music.name
            else -> ""
        }

    data class Streaming internal constructor(
        val id: String,
        val streaming: Playlist,
        val extras: HashMap<String, String>,
        val uid: String?,
        val radioStationNormalized: String,
        val programNormalized: String,
        val sectionNormalized: String
    ) : MediaKey()

    /**
     * Unlike the other variants, Podcast defaults its extras and tracking strings to empty values,
     * so only the item and its list are required.
     */
    data class Podcast internal constructor(
        val podcast: PlaybackItem,
        val podcastList: List<PlaybackItem>,
        val extras: HashMap<String, String> = hashMapOf(),
        val uid: String = "",
        val radioStationNormalized: String = "",
        val programNormalized: String = "",
        val sectionNormalized: String = ""
    ) : MediaKey()

    data class Music internal constructor(
        val id: String,
        val music: MusicTrack,
        val musicList: List<MusicTrack>,
        val type: Int,
        val extras: HashMap<String, String>,
        val uid: String,
        val radioStationNormalized: String,
        val programNormalized: String,
        val sectionNormalized: String
    ) : MediaKey()
}
