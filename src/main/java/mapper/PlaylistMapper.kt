/*
 * Builds the MusicTrack entries the player queues from playlist items.
 */
package mapper

import media.MediaItem.PlaylistItem
import playback.MusicTrack

/** Turns chart entries into the tracks the player queues. */
object PlaylistMapper {
    fun mapItem(item: PlaylistItem, idPlaylistSpotify: String, uId: String, isLive: Boolean) = with(item) {
        MusicTrack(urlAudio, idSpotify, idPlaylistSpotify, idAppleMusic, titleItem, subtitle, urlImg, uId, origin, isLive = isLive)
    }

    /**
     * Uses the item's own Spotify playlist id and uId. An empty listStatus gives isLive false, and
     * any other text gives true.
     */
    fun mapPlaylist(item: PlaylistItem) = mapItem(item, item.idPlaylistSpotify, item.uId, item.listStatus.isNotEmpty())
}
