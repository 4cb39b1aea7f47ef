/*
 * Base view for IMA video ads. Subclasses supply the views and the reactions through the abstract
 * hooks. requestAds sends a request through adsLoader. The answer reaches AdsEventListener only if
 * that listener is added to the loader. The listener then takes the AdsManager, registers itself
 * on it and initializes it, starts playback on LOADED, and tears the manager down on completion.
 */
package app.ads

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.MediaController
import android.widget.VideoView
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType.*
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory

abstract class AdsVideoLayout(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * These are set from outside; while the factory or loader is null, requestAds sends nothing.
     */
    var imaSdkFactory: ImaSdkFactory? = null
    var adsManager: AdsManager? = null
    var adsLoader: AdsLoader? = null
    var mediaController: MediaController? = null

    abstract fun showAdTitle(adTitle: String?)
    abstract fun updateAdTitle(adTitle: String?)
    abstract fun onAllAdsCompleted()
    abstract fun prepareAdPlayback()
    abstract fun getRootLayout(): android.view.ViewGroup
    abstract fun getVideoView(): android.widget.VideoView
    abstract fun releaseAdsManager()
    abstract fun onAdsDestroyed()
    abstract fun onAdLoaded()

    /** Asks the ad server for the ad break at [vastUrl]; the loader's listeners get the answer. */
    fun requestAds(vastUrl: String) {
        // With no factory the method returns quietly; with no loader the request is built and then
        // dropped.
        val request = imaSdkFactory?.createAdsRequest() ?: return
        request.adTagUrl = vastUrl
        adsLoader?.requestAds(request)
    }

    inner class AdsEventListener :
        AdsLoader.AdsLoadedListener,
        AdEvent.AdEventListener,
        AdErrorEvent.AdErrorListener {

        override fun onAdsManagerLoaded(adsManagerLoadedEvent: AdsManagerLoadedEvent) {
            // Registering for errors and events before init() lets the listener catch the LOADED
            // event that init triggers.
            adsManager = adsManagerLoadedEvent.adsManager.apply {
                addAdErrorListener(this@AdsEventListener)
                addAdEventListener(this@AdsEventListener)
                init()
            }
        }

        override fun onAdError(errorEvent: AdErrorEvent) {
            // On any ad error the subclass releases the manager and content playback resumes as if
            // the ads had finished.
            releaseAdsManager()
            onAllAdsCompleted()
        }

        override fun onAdEvent(adEvent: AdEvent) {
            when (adEvent.type) {
                STARTED -> showAdTitle(adEvent.ad.title)
                // Content resumes here and again on ALL_ADS_COMPLETED, so onAllAdsCompleted can
                // run twice for one break.
                CONTENT_RESUME_REQUESTED -> onAllAdsCompleted()
                ALL_ADS_COMPLETED -> {
                    // Listeners are removed before destroy so no late events reach this object,
                    // and nulling the field makes later start calls no-ops.
                    adsManager?.removeAdEventListener(this)
                    adsManager?.removeAdErrorListener(this)
                    adsManager?.destroy()
                    adsManager = null
                    onAdsDestroyed()
                    onAllAdsCompleted()
                }
                LOADED -> {
                    onAdLoaded()
                    // Playback starts only once the ad is loaded and the subclass has had its
                    // onAdLoaded hook.
                    adsManager?.start()
                }
                SKIPPED -> updateAdTitle(adEvent.ad.title)
                CONTENT_PAUSE_REQUESTED -> prepareAdPlayback()
                else -> {}
            }
        }
    }
}
