/*
 * Loads and shows interstitial ads and requests Amazon DTB bids, keeping its settings and the last
 * show time in companion state that every caller shares. loadAd builds a targeted request,
 * prefixes the unit id with defaultAdUnit and shows the ad as soon as it loads. requestDtbBids
 * picks the first size that has a slot id and reports through DtbAdListener. defaultAdUnit is read
 * each time loadAd runs, so a change affects only later loads.
 */
package ads

import android.app.Activity
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdSize
import adsize.AdSizeConfig
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap
import com.amazon.device.ads.DTBAdResponse

class AdLoader {

    enum class Market {
        AS, PAIS, SER, LOS40, CARACOL_CO
    }

    companion object {
        var loaded = false

        var lastLoadTime: Long = 0
        var cacheTime: Long = 0

        fun loadAd(
            activity: Activity, finalAdUnit: String?, placement: String?,
            extraValues: Map<String, String>
        ) {
            val ad = PublisherInterstitialAd(activity.applicationContext)

            val adRequestBuilder: PublisherAdRequest.Builder = PublisherAdRequest.Builder()
            for (e in extraValues) {
                adRequestBuilder.addCustomTargeting(e.key, e.value)
            }
            if (placement != null) {
                adRequestBuilder.setContentUrl(placement)
            }
            val adRequest = adRequestBuilder.build()

            val publisherAdRequest = adRequest

            // The unit id is defaultAdUnit followed by finalAdUnit; for example, prefix "/123/"
            // plus "home" gives "/123/home", and a null suffix leaves the prefix alone.
            val adUnit = if (finalAdUnit != null) {
                defaultAdUnit + finalAdUnit
            } else {
                defaultAdUnit
            }

            ad.adUnitId = adUnit
            // The ad is shown right after it loads, and that moment is stored in lastLoadTime as
            // epoch milliseconds.
            ad.adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        ad.show()
                        lastLoadTime = Calendar.getInstance().timeInMillis
                    }
                }
            ad.loadAd(publisherAdRequest)
        }

        fun requestDtbBids(
            adSizes: List<AdSizeConfig>,
            onSuccess: (DTBAdResponse) -> Unit,
            onFailure: () -> Unit
        ) {
            // A size with a null or empty slotId cannot be requested; if no size qualifies,
            // onFailure runs at once and no request is sent.
            val adSize = adSizes.firstOrNull { !it.slotId.isNullOrEmpty() } ?: run {
                onFailure()
                return
            }

            DTBAdRequest()
                    .apply {
                        setSizes(DTBAdSize(adSize.width, adSize.height, adSize.slotId))
                    }
                    .loadAd(
                            DtbAdListener(onFailure, onSuccess)
                    )
        }

        fun addUidParam(customParams: LinkedHashMap<String, String>) {
            // The user id is empty, so the parameter is never added
            if ("".isNotEmpty()) {
                customParams["PEPuid"] = ""
            }
        }

        var defaultAdUnit: String = ""
        var defaultPlacement: String = ""
    }
}
