/*
 * Runs one of four click actions chosen by kind. Kind 0 emits Close to the confirmation view
 * model, kind 1 starts a login from stored credentials, and kind 2 dismisses the privacy dialog.
 * Any other kind passes the switch and the clicked view to V5.b.
 */
package clicks

import android.view.View
import app.ui.privacy.PrivacyDialogFragment
import com.nordetor.radio.presentation.common.confirmation.ConfirmationFragment
import com.nordetor.radio.presentation.login.loginrs.LoginRSFragment
import io.didomi.sdk.V5
import kotlinx.coroutines.launch
import io.didomi.sdk.view.ctv.DidomiTVSwitch

class DispatchClickListener3(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val fragment = target as ConfirmationFragment
                fragment.viewModel.navigation.emit(ConfirmationEvent.Close)
            }

            1 -> {
                val fragment = target as LoginRSFragment
                fragment.viewModel.run {
                    // A null result from loadCredentials ends the click with no login; otherwise
                    // the credentials go to loginByUserPass.
                    getSharedPreferences.loadCredentials()?.let {
                        // Only start a login when none is running
                        if (loginJob == null || loginJob?.isActive == false) {
                            // The stored job lets a second tap be ignored while this login is
                            // active, while a finished job allows a new attempt.
                            loginJob = launch { loginByUserPass(it) }
                        }
                    }
                }
            }

            2 -> {
                val dialog = target as PrivacyDialogFragment
                dialog.dismiss()
            }

            else -> {
                val switch = target as DidomiTVSwitch
                V5.b(switch, v)
            }
        }
    }
}
