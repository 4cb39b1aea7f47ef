/*
 * When called with no arguments, it reconfigures the RobapaginasAdView's inner ad view and loads a
 * request targeted with the view's extras.
 */
package ads

import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.nordetor.ads.RobapaginasAdView

class AdRequestHandler(
    private val adView: RobapaginasAdView
) : () -> Unit {
    override fun invoke() {
        adView.adView = RobapaginasAdView.configAdViewFor(adView)
        val builder = PublisherAdRequest.Builder()
        for (e in adView.extras) {
            builder.addCustomTargeting(e.key, e.value)
        }
        // A null or empty label leaves the content URL unset.
        if ((adView.adLabel?.length ?: 0) > 0) {
            builder.setContentUrl(adView.adLabel)
        }
        adView.adView?.loadAd(builder.build())

    }
}
