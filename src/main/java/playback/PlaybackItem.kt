/*
 * A podcast episode or on-demand audio as the player gets it. The aliases map the player's generic
 * names onto these fields.
 */
package playback

/** A podcast episode or audio on demand, as handed to the player. */
data class PlaybackItem(
    val streamId: String = "",
    val striUrlPlayer: String = "",
    val title: String = "",
    val description: String = "",
    val urlImage: String = "",
    val idForRec: String = "",
    val duration: String = "",
    val searchQuery: String = "",
    val idAm: String = "",
    val uid: String = "",
    val artist: String = "",
    val programNormalized: String = ""
) {
    val id: String get() = streamId
    /**
     * url and urlAudio both return striUrlPlayer, so they never differ.
     */
    val url: String get() = striUrlPlayer
    val urlAudio: String get() = striUrlPlayer
    val name: String get() = title
    /**
     * subtitle shows the description, and label shows the artist.
     */
    val subtitle: String get() = description
    val imageUrl: String get() = urlImage
    val label: String get() = artist
}
