package player

/** What the music-platform linking tells the screens that show the platforms. */
sealed class PlatformEvent {
    /** Linking ended without a token. */
    object Empty : PlatformEvent()

    fun interface Listener {
        fun send(event: PlatformEvent)
    }
}
