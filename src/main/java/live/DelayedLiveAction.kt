/*
 * Deferred Runnable that chooses its action by kind and casts the held fragment to the type that
 * action needs.
 */
package live

import androidx.fragment.app.Fragment
import com.nordetor.radio.presentation.home.live.LiveFragment
import io.didomi.sdk.`n6_2$e`
import io.didomi.sdk.n6_2

class DelayedLiveAction(
    val fragment: Fragment,
    val index: Int,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            // Scrolls to index + 1, so index 0 goes to position 1.
            0 -> (fragment as LiveFragment).scrollToStation(index + 1, false)
            else -> `n6_2$e`.b(fragment as n6_2, index)
        }
    }
}
