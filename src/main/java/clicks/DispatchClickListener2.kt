/*
 * Runs one of four click actions chosen by kind, using the same kind-and-cast scheme as the first
 * dispatcher. Kind 0 emits Accept to the confirmation view model, and kind 1 emits Hidden to the
 * login view model and records the tap. Kind 2 dismisses the privacy dialog, and every other kind
 * asks the playlist adapter's listener for the menu action.
 */
package clicks

import android.view.View
import app.radio.playlist.PlaylistAdapter
import app.ui.privacy.PrivacyDialogFragment
import com.nordetor.radio.presentation.login.loginrs.LoginRSFragment
import com.nordetor.radio.presentation.login.loginrs.ViewState
import com.nordetor.radio.presentation.common.confirmation.ConfirmationFragment

class DispatchClickListener2(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val fragment = target as ConfirmationFragment
                fragment.viewModel.navigation.emit(ConfirmationEvent.Accept)
            }

            1 -> {
                val fragment = target as LoginRSFragment
                fragment.viewModel.navigation.emit(ViewState.Hidden)
                fragment.analytics.trackButtonClick(
                    "Inicio sesi\u00f3n",
                    "Basico",
                    true
                )
            }

            2 -> {
                val dialog = target as PrivacyDialogFragment
                dialog.dismiss()
            }

            else -> {
                val adapter = target as PlaylistAdapter
                // Nothing happens when the adapter has no listener set.
                adapter.listener?.onMenuClick()
            }
        }
    }
}
