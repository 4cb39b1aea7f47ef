/*
 * Performs one click action chosen by kind on a target of the type that kind casts to. The actions
 * open login from the rationale dialog, reset the password screen to Idle, navigate back from home
 * preferences, close car mode, or delegate to a TV preferences handler.
 */
package app.ui.login

import android.view.View
import com.nordetor.radio.presentation.login.password.PasswordResetFragment
import com.nordetor.radio.presentation.login.password.PasswordState
import com.nordetor.radio.presentation.profile.mydata.homepreferences.HomePreferencesFragment
import com.nordetor.radio.presentation.profile.mydata.homepreferences.HomePreferencesTransition
import com.nordetor.radio.presentation.views.players.carmode.CarModeActivity
import io.didomi.sdk.preferences.ctv.TVPreferencesDialogActivity

/**
 * Click listener shared by several screens; [kind] selects the action performed on [target].
 */
class PasswordClickListener(val target: Any, val kind: Int) : View.OnClickListener {

	override fun onClick(view: View) {
		when (kind) {
			0 -> {
				// This is the accept button's case. It posts the same OpenLogin as the login text,
				// but tracks account-creation labels.
				val fragment = target as LoginRationaleDialog
				fragment.viewModel.transitionLiveData.value =
					LoginRationaleTransition.OpenLogin
				fragment.viewModel.analytics.trackButtonClick(
					"Crea tu cuenta",
					"Nueva cuenta",
					true
				)
			}

			1 -> {
				val fragment = target as PasswordResetFragment
				val viewModel = fragment.viewModel
				viewModel.transitionLiveData.value = PasswordState.Idle.INSTANCE
			}

			2 -> {
				val fragment = target as HomePreferencesFragment
				val viewModel = fragment.viewModel
				viewModel.transitionLiveData.value = HomePreferencesTransition.NavigateBack
			}

			3 -> {
				val activity = target as CarModeActivity
				activity.finish()
				activity.onBackPressed()
			}

			else -> {
				// Any kind above 3 or below 0 lands here.
				TVPreferencesDialogActivity.z(target as TVPreferencesDialogActivity, view)
			}
		}
	}
}
