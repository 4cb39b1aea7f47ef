/*
 * Performs one click action chosen by kind on a target of the type that kind casts to. The actions
 * post a transition to a screen's view model, open a birth-date picker for registration, stop
 * car-mode playback, or delegate to a TV preferences handler. A target of any other type throws
 * ClassCastException.
 */
package app.ui.login

import android.app.DatePickerDialog
import android.graphics.drawable.ColorDrawable
import android.view.View
import app.ui.consent.ConsentDialogFragment
import app.ui.consent.ConsentState
import com.nordetor.radio.presentation.profile.mydata.homepreferences.HomePreferencesFragment
import com.nordetor.radio.presentation.profile.mydata.homepreferences.HomePreferencesTransition
import com.nordetor.radio.presentation.register.RegisterFragment
import com.nordetor.radio.presentation.views.players.carmode.CarModeActivity
import com.nordetor.radio.presentation.views.players.carmode.CarModeState
import io.didomi.sdk.preferences.ctv.TVPreferencesDialogActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Click listener shared by several screens; [kind] selects the action performed on [target].
 */
class DialogClickListener(val target: Any, val kind: Int) : View.OnClickListener {

	override fun onClick(view: View) {
		when (kind) {
			0 -> {
				val fragment = target as LoginRationaleDialog
				// This is the cancel button's case. Dismiss is handled in
				// LoginRationaleDialog.handleTransition, which resets the analytics screen and
				// closes the dialog.
				fragment.viewModel.transitionLiveData.value =
					LoginRationaleTransition.Dismiss
				fragment.viewModel.analytics.trackButtonClick(
					"Crea tu cuenta en otro momento",
					"Cuenta en otro momento",
					true
				)
			}

			1 -> {
				val fragment = target as ConsentDialogFragment
				val viewModel = fragment.viewModel
				viewModel.transitionLiveData.value = ConsentState.Confirm
			}

			2 -> {
				val fragment = target as HomePreferencesFragment
				val viewModel = fragment.viewModel
				// A user who is not logged in gets no action from this click.
				if (viewModel.getSharedPreferences.isLogged()) {
					viewModel.transitionLiveData.value = HomePreferencesTransition.MyDataAction
				}
			}

			3 -> {
				val fragment = target as RegisterFragment
				// Latest selectable birth date: December 31st, 14 years before the current year
				val calendar = SimpleDateFormat("yyyy").format(Date().time).toInt() - 14
				// Calendar months start at zero, so 11 selects December. The time is also set to
				// 00:00:00.
				fragment.calendar.set(calendar, 11, 31, 0, 0, 0)
				val calendar2: Calendar = fragment.calendar
				// The picker opens on fragment.calendar's year, month and day (fields 1, 2 and 5
				// are YEAR, MONTH and DAY_OF_MONTH). It reports the chosen date to the fragment,
				// which acts as its date-set listener.
				val datePickerDialog = DatePickerDialog(
					fragment.requireContext(),
					0,
					fragment,
					calendar2.get(1),
					calendar2.get(2),
					calendar2.get(5)
				)
				// maxDate takes the limit in milliseconds, so no later date can be picked.
				datePickerDialog.datePicker.maxDate = calendar2.time.time
				val window = datePickerDialog.window
				// The dialog window can be null. The opaque white background (-1 as ARGB) is
				// applied only when a window exists.
				if (window != null) {
					window.setBackgroundDrawable(ColorDrawable(-1))
				}
				datePickerDialog.show()
			}

			4 -> {
				val activity = target as CarModeActivity
				val viewModel = activity.viewModel
				viewModel.transitionLiveData.value = CarModeState.Dismiss
				viewModel.player.stopPlayer()
			}

			else -> {
				// Every kind outside 0 to 4, including negative ones, reaches the TV preferences
				// handler.
				TVPreferencesDialogActivity.s(target as TVPreferencesDialogActivity, view)
			}
		}
	}
}
