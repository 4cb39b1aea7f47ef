package pq

/** Events of the YouTube iframe player, relayed from its page through the web view's bridge. */
interface PlayerCallbacks {
    fun onVideoStarted()
    fun onVideoPaused()
    fun onVideoResumed()
    fun onVideoEnded()
    fun onProgressChanged(currentTime: Double, duration: Double)
    fun onReady()
}
