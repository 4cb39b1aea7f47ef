/*
 * Sends each click on by kind. Kind 0 posts BlockScreenClick to the block-screen fragment's
 * transition LiveData, 1 calls onFavoriteClick on the maximized player's view model, 2 passes
 * target and view to Q.o, and any other kind goes to q6_2.s0.
 */
package app.ui.listeners

import android.view.View
import com.nordetor.radio.presentation.lansaza.blockscreen.BlockScreenFragment
import com.nordetor.radio.presentation.views.players.maximized.MaximizedPlayerFragment
import io.didomi.sdk.Q
import blockscreen.RadioTransition as RadioListItem
import io.didomi.sdk.q6_2
import io.didomi.sdk.view.ctv.DidomiTVSwitch

class ViewClickListener(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View?) {

        when (kind) {

            0 -> {
                (target as BlockScreenFragment).apply {
                    // postValue delivers on the main thread later, so observers see only the
                    // latest of several quick posts.
                    viewModel.transitionLiveData.postValue(RadioListItem.BlockScreenClick)

                }
            }

            1 -> {
                (target as MaximizedPlayerFragment).apply {
                    viewModel.onFavoriteClick()
                }
            }

            // A target of the wrong type for its kind throws ClassCastException here and in every
            // branch.
            2 ->
                Q.o(target as Q, view)

            else ->
                q6_2.s0(target as DidomiTVSwitch, view)
        }
    }
}
