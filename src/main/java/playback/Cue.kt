package playback

/**
 * What the stream says is on air: an ad, a track or station line, or nothing.
 */
sealed class Cue {

    object EmptyCue : Cue()

    class AdCue(var description: String = "") : Cue() {
        val title: String get() = description
        val text: String get() = description
    }

    data class StationInfo(
        var title: String = "",
        var album: String = "",
        var artist: String = "",
        var cover: String = ""
    ) : Cue() {
        val subtitle: String get() = artist
        val author: String get() = artist
        val description: String get() = album
        val label: String get() = album
        val imageUrl: String get() = cover
    }
}
