// Stand-in for the interactive media ads SDK (not served): every ad request is kept and answered as
// by an ad server that can't be reached, with an error event to the loader's error listeners; no ad
// is fetched or played.
package com.google.ads.interactivemedia.v3.api

import android.content.Context
import android.view.ViewGroup
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer

interface Ad { val title: String? }

class AdError(val message: String)

class AdErrorEvent(val error: AdError) {
    interface AdErrorListener { fun onAdError(event: AdErrorEvent) }
}

class AdEvent(val type: AdEventType, val ad: Ad) {
    enum class AdEventType { LOADED, STARTED, SKIPPED, CLICKED, RESUMED, CONTENT_PAUSE_REQUESTED, CONTENT_RESUME_REQUESTED, ALL_ADS_COMPLETED }
    interface AdEventListener { fun onAdEvent(event: AdEvent) }
}

interface BaseManager {
    fun addAdErrorListener(listener: AdErrorEvent.AdErrorListener)
    fun removeAdErrorListener(listener: AdErrorEvent.AdErrorListener)
    fun addAdEventListener(listener: AdEvent.AdEventListener)
    fun removeAdEventListener(listener: AdEvent.AdEventListener)
    fun init()
    fun destroy()
}

interface AdsManager : BaseManager {
    fun start()
    fun pause()
    fun resume()
}

class AdsManagerLoadedEvent(val adsManager: AdsManager)

class AdsRequest { var adTagUrl: String? = null }

class ImaSdkSettings

class AdDisplayContainer(var adContainer: ViewGroup? = null, val player: VideoAdPlayer? = null)

class AdsLoader {
    interface AdsLoadedListener { fun onAdsManagerLoaded(event: AdsManagerLoadedEvent) }

    private val loadedListeners = mutableListOf<AdsLoadedListener>()
    private val errorListeners = mutableListOf<AdErrorEvent.AdErrorListener>()

    fun addAdsLoadedListener(listener: AdsLoadedListener) { loadedListeners += listener }
    fun removeAdsLoadedListener(listener: AdsLoadedListener) { loadedListeners -= listener }
    fun addAdErrorListener(listener: AdErrorEvent.AdErrorListener) { errorListeners += listener }
    fun removeAdErrorListener(listener: AdErrorEvent.AdErrorListener) { errorListeners -= listener }

    /**
     * Every request fails at once here: only the error listeners are called, never the loaded
     * ones, whereas the SDK fetches the ad tag and, on success, hands an AdsManager to its
     * AdsLoadedListener.
     */
    fun requestAds(request: AdsRequest) {
        lastRequest = request
        val event = AdErrorEvent(AdError("ad server unreachable: ${request.adTagUrl}"))
        errorListeners.toList().forEach { it.onAdError(event) }
    }

    companion object {
        /** The last request asked for, kept as it was given. */
        var lastRequest: AdsRequest? = null
    }
}

class ImaSdkFactory private constructor() {
    fun createImaSdkSettings() = ImaSdkSettings()
    fun createAdDisplayContainer() = AdDisplayContainer()
    fun createAdsRequest() = AdsRequest()
    /**
     * Its arguments are ignored here, unlike the SDK, whose loader uses them.
     */
    fun createAdsLoader(context: Context, settings: ImaSdkSettings, container: AdDisplayContainer) = AdsLoader()

    companion object {
        private val instance = ImaSdkFactory()
        @JvmStatic fun getInstance() = instance
        @JvmStatic fun createAdDisplayContainer(container: ViewGroup, player: VideoAdPlayer) = AdDisplayContainer(container, player)
    }
}
