/*
 * Loads a DTB bid response into a RobapaginasAdView. The builder from DTBAdUtil already carries
 * the bid, and the view's extras and non-empty label are added on top before the freshly
 * configured inner ad view loads it.
 */
package ads

import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdUtil
import com.nordetor.ads.RobapaginasAdView

class DtbResponseHandler(
        private val adView: RobapaginasAdView
) : (DTBAdResponse) -> Unit {
    override fun invoke(dtbAdResponse: DTBAdResponse) {
        adView.adView = RobapaginasAdView.configAdViewFor(adView)
        val builder = DTBAdUtil.createPublisherAdRequestBuilder(dtbAdResponse)
        for (e in adView.extras) {
            builder.addCustomTargeting(e.key, e.value)
        }
        if ((adView.adLabel?.length ?: 0) > 0) {
            builder.setContentUrl(adView.adLabel)
        }
        adView.adView?.loadAd(builder.build())
    }
}
