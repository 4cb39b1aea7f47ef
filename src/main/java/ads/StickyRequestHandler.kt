/*
 * Loads a plain request into the ad view configured for a StickyAdView, targeted only with the
 * view's extras; unlike StickyDtbHandler, it carries no bid data.
 */
package ads

import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.nordetor.ads.StickyAdView

class StickyRequestHandler(
        private val stickyView: StickyAdView
) : () -> Unit {
    override fun invoke() {
        val adView = StickyAdView.configAdViewFor(stickyView)
        val builder = PublisherAdRequest.Builder()
        for (e in stickyView.extras) {
            builder.addCustomTargeting(e.key, e.value)
        }

        adView.loadAd(builder.build())

    }
}
