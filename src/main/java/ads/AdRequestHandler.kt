package ads

import com.nordetor.ads.RobapaginasAdView
import ra.a_2

/**
 * Same request as DtbResponseHandler, but built from an empty builder instead of a bid response.
 */
class AdRequestHandler(
    private val adView: RobapaginasAdView
) : () -> Unit {
    override fun invoke() {
        adView.adView = RobapaginasAdView.configAdViewFor(adView)
        val builder: a_2.a_3 = a_2.a_3()
        for (e in adView.extras) {
            builder.a.e.putString(e.key, e.value)
        }
        if ((adView.adLabel?.length ?: 0) > 0) {
            builder.c(adView.adLabel)
        }
        adView.adView?.b(a_2(builder))

    }
}
