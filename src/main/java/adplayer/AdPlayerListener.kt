package adplayer

/** Events of a video ad break. */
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
}
