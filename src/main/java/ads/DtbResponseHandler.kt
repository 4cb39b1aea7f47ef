package ads

import com.amazon.device.ads.s0_2
import com.amazon.device.ads.u0_2
import com.nordetor.ads.RobapaginasAdView
import ra.a_2

class DtbResponseHandler(
        private val adView: RobapaginasAdView
) : (s0_2) -> Unit {
    override fun invoke(dtbAdResponse: s0_2) {
        // A newly configured view replaces adView.adView before every request.
        adView.adView = RobapaginasAdView.configAdViewFor(adView)
        val builder = u0_2.a(dtbAdResponse)
        for (e in adView.extras) {
            builder.a.e.putString(e.key, e.value)
        }
        // The label is applied only when it is non-null and non-empty.
        if ((adView.adLabel?.length ?: 0) > 0) {
            builder.c(adView.adLabel)
        }
        adView.adView?.b(a_2(builder))
    }
}
