package pq

/** What the YouTube player with pre-rolls tells its screen: ad breaks and the video's own events. */
interface AdPlayerListener {
    fun releaseAdsManager()
    fun onAdsDestroyed()
    fun showAdTitle(text: String?)
    fun updateAdTitle(text: String?)
    fun onVideoStarted()
    fun onVideoResumed()
    fun onVideoPaused()
    fun onVideoEnded()
    fun onProgressChanged()
    fun onReady()
}
