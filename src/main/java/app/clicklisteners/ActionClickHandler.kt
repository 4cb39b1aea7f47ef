package app.clicklisteners

import android.view.View

import app.podcast.PodcastHeaderAdapter

import com.nordetor.radio.presentation.common.webview.WebViewExternActivity
import com.nordetor.radio.presentation.views.players.maximized.MaximizedPlayerFragment

import io.didomi.sdk.Q
import io.didomi.sdk.q6_2
import io.didomi.sdk.x2_2

/*
  Click listener that forwards the click to the given target.
  The operation id selects which target type and action are used.
*/

class ActionClickHandler(private val target: Any,
                         private val operationID: Int): View.OnClickListener {

    override fun onClick(view: View?) {
        // As in ClickHandler, the id fixes the target's type. Every id other than 0 to 3 falls to
        // the last branch.
        when (operationID) {
            0 -> (target as WebViewExternActivity).finish()

            // target is smart-cast after the cast, so program comes from the same adapter. A null
            // listener makes the click do nothing.
            1 -> (target as PodcastHeaderAdapter)
                    .listener?.onComponentSelected(target.itemProgram)

            2 -> (target as MaximizedPlayerFragment).viewModel.onActionClick()

            3 -> Q.i(target as Q, view)

            else -> q6_2.r0(target as x2_2, view)
        }
    }
}
