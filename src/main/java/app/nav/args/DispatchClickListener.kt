/*
 * Routes a click by integer kind: kind 0 sends a search item's web-view URL to the adapter's
 * listener, and any other kind passes both arguments and the view to R6.c.
 */
package app.nav.args

import android.view.View
import io.didomi.sdk.L6
import io.didomi.sdk.R6
import io.didomi.sdk.j6_2
import com.nordetor.radio.presentation.search.SearchAdapter
import model.SearchItem

class DispatchClickListener(
    private val kind: Int,
    private val first: Any,
    private val second: Any
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The casts happen at click time, so a mismatched pair throws ClassCastException.
        when (kind) {
            0 -> {
                (first as SearchAdapter).listener?.onWebViewClick(
                    (second as SearchItem).urlWebView
                )
            }
            else -> {
                R6.c(
                    first as L6.a_2,
                    second as j6_2.f_2,
                    v
                )
            }
        }
    }
}
