/*
 * Models three kinds of playback request as open base classes, each with a thin subclass.
 * toMediaKey turns any request into the engine's key. It matches on the open base class, so a
 * subclass maps exactly like its base.
 */
package app.listeners2

import app.listeners3.MediaKey
import playback.MusicTrack
import playback.PlaybackItem
import playback.Playlist

/**
 * What a screen asks the player to play. The engine plays it as the matching MediaKey; the short
 * names (Streaming, Podcast, Music) are the same requests.
 */
sealed class PlaybackRequest {

    /**
     * userId defaults to null and is handed unchanged to the streaming key.
     */
    open class PlayRequest(val id: String, val playlist: Playlist, val userId: String? = null) : PlaybackRequest()

    class Streaming(id: String, playlist: Playlist) : PlayRequest(id, playlist)

    open class PodcastRequest(val currentItem: PlaybackItem, val playlist: List<PlaybackItem>) : PlaybackRequest()

    class Podcast(currentItem: PlaybackItem, playlist: List<PlaybackItem>) : PodcastRequest(currentItem, playlist)

    open class MusicRequest(
        val music: MusicTrack,
        val playlist: List<MusicTrack>,
        val currentIndex: Int = 0,
        val genreName: String? = null
    ) : PlaybackRequest()

    class Music(music: MusicTrack, playlist: List<MusicTrack>, currentIndex: Int = 0, genreName: String? = null) :
        MusicRequest(music, playlist, currentIndex, genreName)

    /**
     * A streaming key takes playlist.name as its title and empty strings for the rest. A podcast
     * key takes its uid from the current item. A music key takes the track's uId, and an empty
     * genre when genreName is null.
     */
    fun toMediaKey(): MediaKey = when (this) {
        is PlayRequest -> MediaKey.Streaming(id, playlist, hashMapOf(), userId, playlist.name, "", "")
        is PodcastRequest -> MediaKey.Podcast(currentItem, playlist, uid = currentItem.uid)
        is MusicRequest -> MediaKey.Music(
            music.id, music, playlist, currentIndex, hashMapOf(), music.uId, "", genreName.orEmpty(), ""
        )
    }
}
