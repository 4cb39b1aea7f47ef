// Stand-in for the Amazon publisher ads SDK's bid request (APS is not served): it answers as an ad
// network that can't be reached, so every request fails and no bid is fetched.
package com.amazon.device.ads

import com.google.android.gms.ads.doubleclick.PublisherAdRequest

class DTBAdSize(val width: Int, val height: Int, val slotUUID: String?)

class AdError(val message: String)

/** A bid: the key-values the ad server is told. */
class DTBAdResponse(val customTargeting: Map<String, List<String>>)

interface DTBAdCallback {
    fun onSuccess(response: DTBAdResponse)
    fun onFailure(error: AdError)
}

class DTBAdRequest {
    val sizes = mutableListOf<DTBAdSize>()

    fun setSizes(vararg adSizes: DTBAdSize) { sizes.clear(); sizes.addAll(adSizes) }

    fun loadAd(callback: DTBAdCallback) = callback.onFailure(AdError("ad network unreachable"))
}

object DTBAdUtil {
    @JvmStatic
    fun createPublisherAdRequestBuilder(response: DTBAdResponse): PublisherAdRequest.Builder =
        PublisherAdRequest.Builder().apply { response.customTargeting.forEach { (k, v) -> addCustomTargeting(k, v) } }
}
