package ads

import android.view.View
import io.didomi.sdk.u6_2
import io.didomi.sdk.w6_2
import app.databinding.StickyAdViewBinding

/**
 * target and data are cast by kind: kind 0 needs a StickyAdViewBinding, others need w6_2 and u6_2.b_2,
 * else ClassCastException.
 */
class ClickHandler(
    private val kind: Int,
    private val target: Any,
    private val data: Any
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Kind 0 hides the sticky ad; any other kind delegates to w6_2
        when (kind) {
            0 -> (data as StickyAdViewBinding).root.visibility = View.GONE
            else -> w6_2.z(target as w6_2, data as u6_2.b_2, v)
        }
    }
}
