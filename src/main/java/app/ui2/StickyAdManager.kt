/*
 * Configures and positions a sticky banner ad view. showSticky stores the view and sets its two
 * 320-wide sizes, its ad unit and its targeting extras. It then requests bids through AdLoader and
 * calls updateStickyPosition, which offsets the view by stickyOffset.
 */
package app.ui2

import android.content.res.Resources
import android.util.TypedValue
import android.view.animation.AccelerateInterpolator

import com.nordetor.ads.StickyAdView

import ads.AdLoader
import ads.StickyDtbHandler
import ads.StickyRequestHandler
import adsize.AdSizeConfig

object StickyAdManager {
    var stickyOffset = 0f
    lateinit var stickyView: StickyAdView
    private val analyticsParams = linkedMapOf(
        "pos" to "sticky",
        "u_pos" to "no_s_sticky",
    )

    fun updateStickyPosition() {
        // stickyView is set only by showSticky, so calls made before it return without effect.
        if (!::stickyView.isInitialized) return
        val miniPlayerHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            0f,
            Resources.getSystem().displayMetrics
        ).toInt().toFloat()
        stickyView.translationY = miniPlayerHeight - stickyOffset
        stickyView.animate()
            .setDuration(300)
            .setInterpolator(AccelerateInterpolator())
    }

    fun showSticky(adView: StickyAdView, stickyAd: String) {
        stickyView = adView

        val adSizes = listOf(
            AdSizeConfig("00000000-0000-0000-0000-000000000000", 320, 50),
            AdSizeConfig("", 320, 100),
        )
        // Replaces any sizes left from an earlier call.
        adView.adConfigs.clear()
        adView.adConfigs.addAll(adSizes)

        var adUnit = ""
        var index = 0
        // Same ad unit rule as AdManager: path segments from the fifth on, with home replaced by
        // portada.
        val split = stickyAd.split("/")
        split.forEach {
            if (index > 3) adUnit += "/$it"
            index++
        }

        adView.adUnitId = if (adUnit.contains("home")) {
            adUnit.replace("home", "portada")
        } else {
            adUnit
        }

        // A copy, so addUidParam changes this view's extras and not the shared analyticsParams.
        adView.extras = LinkedHashMap(analyticsParams)
        adView.extras["pos"] = "sticky"
        AdLoader.addUidParam(adView.extras)

        AdLoader.requestDtbBids(
            adView.adConfigs,
            StickyDtbHandler(adView),
            StickyRequestHandler(adView)
        )

        updateStickyPosition()
    }
}
