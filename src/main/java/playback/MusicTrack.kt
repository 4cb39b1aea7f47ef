/*
 * A song together with the id that each platform gives it, plus read-only aliases used by the
 * player code.
 */
package playback

/** A song with the ids each platform knows it by. */
data class MusicTrack(
    val urlAudio: String = "",
    val idSpotify: String = "",
    val idPlaylistSpotify: String = "",
    val idAppleMusic: String = "",
    val title: String = "",
    val subtitle: String = "",
    val imageUrl: String = "",
    val uId: String = "",
    val origin: String = "",
    val channel: String = "",
    val isLive: Boolean = false
) {
    /**
     * The id is the Apple Music id. Two tracks that have only Spotify ids both have the id "".
     */
    val id: String get() = idAppleMusic
    val name: String get() = title
    val streamUrl: String get() = urlAudio
    val artist: String get() = subtitle
    val label: String get() = origin
}
