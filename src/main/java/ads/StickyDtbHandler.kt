package ads

import com.amazon.device.ads.s0_2
import com.amazon.device.ads.u0_2
import com.nordetor.ads.StickyAdView
import ra.a_2

class StickyDtbHandler(
        private val stickyView: StickyAdView
) : (s0_2) -> Unit {
    /**
     * Unlike DtbResponseHandler, no ad label is applied and the configured view is kept only
     * locally.
     */
    override fun invoke(dtbAdResponse: s0_2) {
        val adView = StickyAdView.configAdViewFor(stickyView)
        val builder = u0_2.a(dtbAdResponse)
        for (e in stickyView.extras) {
            builder.a.e.putString(e.key, e.value)
        }
        adView.b(a_2(builder))
    }
}
