package playback

/**
 * Why playback is not going on. Failed is also a Failure and a Stop, so every screen's check sees it.
 */
sealed class PlaybackError {
    object Disconnected : PlaybackError()
    /** Nothing is wrong: the default report. */
    object Idle : PlaybackError()
    open class Stopped : PlaybackError()
    open class Failure : Stopped()
    object Failed : Failure()
    object AppleMusicError : Failure()
    object SpotifyError : Failure()
}
