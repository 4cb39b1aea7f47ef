package pq

/**
 * What the YouTube player with pre-rolls tells its screen: the ad break and the video's own events.
 * The player reports an ad break by its IMA hooks; by default each one is the matching ad event.
 */
interface AdPlayerListener {
    fun onAdLoaded()
    fun onAdPaused()
    fun onAdResumed()
    fun onAdClicked()
    fun onAdSkipped()
    fun onAdCompleted()
    fun onAdError()
    fun onAdProgress(value: String?)
    fun onAdStarted(value: String?)
    fun onAllAdsCompleted()

    /** The ad failed and its manager is let go. */
    fun releaseAdsManager() = onAdError()
    /** Every ad of the break has played. */
    fun onAdsDestroyed() { onAdCompleted(); onAllAdsCompleted() }
    fun showAdTitle(text: String?) = onAdStarted(text)
    fun updateAdTitle(text: String?) = onAdSkipped()
    fun onVideoStarted() {}
    fun onVideoResumed() {}
    fun onVideoPaused() {}
    fun onVideoEnded() {}
    fun onProgressChanged() {}
    fun onReady() {}
}
