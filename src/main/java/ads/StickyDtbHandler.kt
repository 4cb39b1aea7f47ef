/*
 * Loads a DTB bid response into the ad view configured for a StickyAdView. The bid-carrying
 * builder from DTBAdUtil gets the sticky view's extras as targeting; unlike DtbResponseHandler, it
 * sets no content URL.
 */
package ads

import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdUtil
import com.nordetor.ads.StickyAdView

class StickyDtbHandler(
        private val stickyView: StickyAdView
) : (DTBAdResponse) -> Unit {
    override fun invoke(dtbAdResponse: DTBAdResponse) {
        val adView = StickyAdView.configAdViewFor(stickyView)
        val builder = DTBAdUtil.createPublisherAdRequestBuilder(dtbAdResponse)
        for (e in stickyView.extras) {
            builder.addCustomTargeting(e.key, e.value)
        }
        adView.loadAd(builder.build())
    }
}
