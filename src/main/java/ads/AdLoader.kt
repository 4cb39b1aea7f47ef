package ads

import android.app.Activity
import androidx.datastore.preferences.protobuf.m_2
import com.amazon.device.ads.r0_2
import com.amazon.device.ads.t0_2
import adsize.AdSizeConfig
import qa.j_2
import ra.a_2
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap
import com.amazon.device.ads.s0_2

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
            var ad: za.a_2? = null

            val adRequestBuilder: a_2.a_3 = a_2.a_3()
            for (e in extraValues) {
                adRequestBuilder.a.e.putString(e.key, e.value)
            }
            if (placement != null) {
                adRequestBuilder.c(placement)
            }
            val adRequest = a_2(adRequestBuilder)

            val publisherAdRequest = adRequest

            // A non-null finalAdUnit is appended to defaultAdUnit, so "/base" plus "/home" gives
            // "/base/home"; null uses defaultAdUnit alone.
            val adUnit = if (finalAdUnit != null) {
                defaultAdUnit + finalAdUnit
            } else {
                defaultAdUnit
            }

            za.a_2.b(
                activity.applicationContext,
                adUnit,
                publisherAdRequest,
                object : m_2() {
                    override fun p(p0: Any?) {
                        ad = p0 as za.a_2
                        ad?.e(activity)
                        // Set only on a successful load; a failed load leaves lastLoadTime
                        // unchanged.
                        lastLoadTime = Calendar.getInstance().timeInMillis
                    }

                    override fun o(loadAdError: j_2) {
                        ad = null
                    }
                })
        }

        fun requestDtbBids(
            adSizes: ArrayList<AdSizeConfig>,
            onSuccess: (s0_2) -> Unit,
            onFailure: () -> Unit
        ) {
            // Only the first size with a non-empty slotId is bid on; if none has one, onFailure
            // runs and no request is made.
            val adSize = adSizes.firstOrNull { !it.slotId.isNullOrEmpty() } ?: run {
                onFailure()
                return
            }

            r0_2()
                    .apply {
                        e(t0_2(adSize.width, adSize.height, adSize.slotId))
                    }
                    .c(
                            DtbAdListener(onFailure, onSuccess)
                    )
        }

        fun addUidParam(customParams: LinkedHashMap<String, String>) {
            // The user id is empty, so the parameter is never added
            if ("".isNotEmpty()) {
                customParams["PEPuid"] = ""
            }
        }

        /**
         * Both start empty; loadAd prefixes every ad unit with defaultAdUnit, so it should be set
         * before loading.
         */
        var defaultAdUnit: String = ""
        var defaultPlacement: String = ""
    }
}
