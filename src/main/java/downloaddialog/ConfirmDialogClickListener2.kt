/*
 * Handles two click actions on a Fragment target. Kind 0 is the download sheet's cancel button,
 * and any other kind sends PlayerPause to the mini player's view model.
 */
package downloaddialog

import android.view.View
import androidx.fragment.app.Fragment
import app.minplayer.MinPlayerFragment
import app.minplayer.PlayerEvent

class ConfirmDialogClickListener2(
    val target: Fragment, val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val dialog = target as ConfirmDownloadDialog
                // The cancel action runs before the sheet is dismissed.
                dialog.cancelClick.invoke()
                dialog.dismiss()
            }
            else -> {
                val fragment = target as MinPlayerFragment
                fragment.viewModel.onEvent(PlayerEvent.PlayerPause)
            }
        }
    }
}
