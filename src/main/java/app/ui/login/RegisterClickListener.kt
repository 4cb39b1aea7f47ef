/*
 * Performs one click action chosen by kind: dismissing the login rationale dialog, dismissing the
 * consent dialog, resetting registration to Idle, or delegating to a TV preferences handler.
 * target must be of the type its kind casts to.
 */
package app.ui.login

import android.view.View
import app.ui.consent.ConsentDialogFragment
import app.ui.consent.ConsentState
import com.nordetor.radio.presentation.register.RegisterFragment
import com.nordetor.radio.presentation.register.RegisterState2
import io.didomi.sdk.preferences.ctv.TVPreferencesDialogActivity

/**
 * Click listener shared by several screens; [kind] selects the action performed on [target].
 */
class RegisterClickListener(val target: Any, val kind: Int) : View.OnClickListener {

	override fun onClick(view: View) {
		when (kind) {
			0 -> {
				// This is the close icon's case. It posts the same Dismiss as the cancel button,
				// but with its own analytics labels.
				val fragment = target as LoginRationaleDialog
				fragment.viewModel.transitionLiveData.value =
					LoginRationaleTransition.Dismiss
				fragment.viewModel.analytics.trackButtonClick(
					"Aspa cerrar peticion de registro",
					"Cerrar peticion de registro",
					true
				)
			}

			1 -> {
				val fragment = target as ConsentDialogFragment
				val viewModel = fragment.viewModel
				viewModel.transitionLiveData.value = ConsentState.Dismiss
			}

			2 -> {
				val fragment = target as RegisterFragment
				val viewModel = fragment.viewModel
				viewModel.transitionLiveData.value = RegisterState2.Idle.INSTANCE
			}

			else -> {
				// Kinds other than 0 to 2 fall through to here.
				TVPreferencesDialogActivity.A(target as TVPreferencesDialogActivity, view)
			}
		}
	}
}
