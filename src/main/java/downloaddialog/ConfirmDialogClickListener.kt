/*
 * Runs one of four click actions chosen by kind, which also fixes the type target is cast to. Kind
 * 0 serves the download sheet's accept button, and kind 1 sends PlayerPlay to the mini player's
 * view model. Kinds 2 and above hand their target and the clicked view to static handlers.
 */
package downloaddialog

import android.view.View
import app.minplayer.MinPlayerFragment
import app.minplayer.PlayerEvent
import io.didomi.sdk.Q7
import io.didomi.sdk.k7_2
import io.didomi.sdk.x2_2
import io.didomi.sdk.y2_2

class ConfirmDialogClickListener(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val dialog = target as ConfirmDownloadDialog
                // The accept action runs first and the sheet is dismissed afterwards.
                dialog.acceptClick.invoke()
                dialog.dismiss()
            }

            1 -> {
                val fragment = target as MinPlayerFragment
                fragment.viewModel.onEvent(PlayerEvent.PlayerPlay)
            }

            2 -> {
                val button = target as x2_2
                Q7.s0(button, view)
            }

            else -> {
                val button = target as y2_2
                k7_2.s0(button, view)
            }
        }
    }
}
