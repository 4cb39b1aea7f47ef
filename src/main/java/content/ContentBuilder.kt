/*
 * Turns a content response into SavedContent. Each SongItem is built as a MediaItem with a kind
 * string, and only the items of the expected subtype are kept.
 */
package content

import app.business.ContentResponse
import app.business.SongItem
import media.MediaItem

/** A user's saved content as media items, one list per kind. */
class SavedContent(
    val playlist: List<MediaItem.PlaylistItem>?,
    val audios: List<MediaItem.AudioItem>?,
    val videos: List<MediaItem.VideoItem>?,
    val programs: List<MediaItem.ProgramItem>?,
    val podscast: List<MediaItem.PodcastItem>?
)

object ContentBuilder {
    fun build(r: ContentResponse) = SavedContent(
        items("playlist", r.playlist), items("audio", r.audios), items("video", r.videos),
        items("programa", r.programs), items("podcast", r.podcast)
    )

    /**
     * filterIsInstance drops, without error, any item whose built subtype is not T. The result is
     * therefore never null, though SavedContent allows null.
     */
    private inline fun <reified T : MediaItem> items(type: String, list: List<SongItem>) =
        list.map { MediaItem.build(type, it) }.filterIsInstance<T>()
}
