/*
 * Dispatches a click on a fragment by integer kind: kind 0 posts ButtonClicked to a
 * SearchFragment's view-model events, kind 1 reports a MinPlayerFragment click to its listener,
 * and any other kind passes the fragment and view to x8_2.q0.
 */
package app.nav.args

import android.view.View
import androidx.fragment.app.Fragment
import com.nordetor.radio.presentation.search.SearchEvent
import com.nordetor.radio.presentation.search.SearchFragment
import io.didomi.sdk.x8_2
import app.minplayer.MinPlayerFragment

class FragmentClickDispatcher(
    private val target: Fragment,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                (target as SearchFragment).viewModel.events.post(SearchEvent.ButtonClicked)
            }
            1 -> {
                val minPlayer = target as MinPlayerFragment
                minPlayer.listener?.onMinPlayerClicked(minPlayer)
            }
            else -> {
                x8_2.q0(target as x8_2, v)
            }
        }
    }
}
