/*
 * Runs one of five click actions, where kind picks both the action and the type the target is cast
 * to. Kind 0 cancels a confirmation, kind 1 takes the login 'later' path and logs the tap, and
 * kind 2 forwards a back click from the playlist. The last two kinds pass the target and the
 * clicked view to static handlers. Each cast happens only when the click arrives, so the caller
 * must pair each kind with a matching target.
 */
package clicks

import android.view.View
import app.radio.playlist.PlaylistAdapter
import com.nordetor.radio.presentation.common.confirmation.ConfirmationFragment
import com.nordetor.radio.presentation.login.loginrs.LoginRSFragment
import com.nordetor.radio.presentation.login.loginrs.ViewState
import io.didomi.sdk.N4
import io.didomi.sdk.notice.ctv.a_2

/**
 * Click listener that runs one of several actions on its target, chosen by kind.
 */
class DispatchClickListener(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Any kind other than 0 to 3, including negative values, falls to the else branch and is
        // cast to a_2.
        when (kind) {
            0 -> {
                val fragment = target as ConfirmationFragment

                fragment.viewModel.navigation.emit(ConfirmationEvent.Cancel)
            }

            1 -> {
                val fragment = target as LoginRSFragment
                fragment.viewModel.navigation.emit(ViewState.Idle)
                fragment.analytics.trackButtonClick(
                    "Registro en otro momento",
                    "En otro momento",
                    true
                )
            }

            2 -> {
                val adapter = target as PlaylistAdapter
                // When the adapter has no listener set, the click does nothing.
                adapter.listener?.onBackClick()
            }

            3 -> {
                val noticeView = target as N4
                N4.s0(noticeView, v)
            }

            else -> {
                val noticeView = target as a_2
                a_2.q0(noticeView, v)
            }
        }
    }
}
