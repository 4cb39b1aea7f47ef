package ads

import com.nordetor.ads.StickyAdView
import ra.a_2

class StickyRequestHandler(
        private val stickyView: StickyAdView
) : () -> Unit {
    /**
     * Built from an empty builder plus stickyView extras, with no bid response or label.
     */
    override fun invoke() {
        val adView = StickyAdView.configAdViewFor(stickyView)
        val builder: a_2.a_3 = a_2.a_3()
        for (e in stickyView.extras) {
            builder.a.e.putString(e.key, e.value)
        }

        adView.b(a_2(builder))

    }
}
