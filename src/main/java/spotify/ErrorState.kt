package spotify

/** What a failed Spotify link tells the screen listening for it. */
sealed class ErrorState {
    object Empty : ErrorState()
}

/** Told when linking Spotify failed. */
fun interface ErrorListener {
    fun send(state: ErrorState)
}
