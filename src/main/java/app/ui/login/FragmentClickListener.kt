/*
 * Runs one of four click actions chosen by kind on a fragment of the type that kind casts to. The
 * actions open login from the rationale dialog, navigate to the data screen from home preferences,
 * complete registration, or notify the maximized player's listener. When the user changed no
 * consent, the registration case first fills default consent or opposition lists. It then launches
 * registerClicked on the view model.
 */
package app.ui.login

import android.view.View
import androidx.fragment.app.Fragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import consent.ConsentItem
import com.nordetor.radio.presentation.profile.mydata.homepreferences.HomePreferencesFragment
import com.nordetor.radio.presentation.profile.mydata.homepreferences.HomePreferencesTransition
import com.nordetor.radio.presentation.register.registerClicked
import com.nordetor.radio.presentation.register.ScreenCompleteFragment
import com.nordetor.radio.presentation.views.players.maximized.MaximizedPlayerFragment
import com.prisaradio.replicapp.m80.R

/**
 * Click listener shared by several screens; [kind] selects the action performed on [fragment].
 */
class FragmentClickListener(val fragment: Fragment, val kind: Int) : View.OnClickListener {

	override fun onClick(view: View) {
		when (kind) {
			0 -> {
				val dialog = fragment as LoginRationaleDialog
				val viewModel = dialog.viewModel
				// This is the login text's case. It posts the same OpenLogin as the accept button,
				// but tracks its own labels.
				viewModel.transitionLiveData.value = LoginRationaleTransition.OpenLogin
				dialog.viewModel.analytics.trackButtonClick("Inicio de sesi\u00f3n", "Inicio de sesi\u00f3n", true)
			}

			1 -> {
				val fragment = fragment as HomePreferencesFragment
				val viewModel = fragment.viewModel
				viewModel.transitionLiveData.value = HomePreferencesTransition.NavigateToMyData
			}

			2 -> {
				val fragment = fragment as ScreenCompleteFragment
				val viewModel = fragment.viewModel
				val birthday = fragment.birthday
				val context = fragment.context
				val hasConsentChanged = fragment.hasConsentChanged
				// Without user changes, fill in the default preference list
				if (!hasConsentChanged) {
					// showOpposite decides which list is rebuilt. The opposition list gets a
					// default "robinson" entry plus every item not of type "consentimiento". The
					// consent list gets a default "robinson3" entry plus every item of that type.
					if (viewModel.getRegisterState().showOpposite) {
						// Clearing first keeps repeated clicks from stacking duplicate entries.
						viewModel.getRegisterState().oppositeList.clear()
						// context!! throws if the fragment is no longer attached.
						viewModel.getRegisterState().oppositeList.add(
							ConsentItem(
								"robinson", "oposicion",
								context!!.resources.getString(R.string.register_preference_default_opposite), "", true
							)
						)
						for (item in viewModel.itemList) {
							if (item.type != "consentimiento") {
								// Items from itemList are marked selected in place, so the change
								// also shows through the view model's list.
								item.selected = true
								viewModel.getRegisterState().oppositeList.add(item)
							}
						}
					} else {
						viewModel.getRegisterState().consentList.clear()
						viewModel.getRegisterState().consentList.add(
							ConsentItem(
								"robinson3", "consentimiento",
								context!!.resources.getString(R.string.register_preference_default_consent), "", true
							)
						)
						for (item in viewModel.itemList) {
							if (item.type == "consentimiento") {
								item.selected = true
								viewModel.getRegisterState().consentList.add(item)
							}
						}
					}
				}
				val job: Job? = viewModel.coroutineJob

				// Registration starts only when there is no job or the last one has finished. Taps
				// during a running job launch nothing, but the lists above are still rebuilt.
				if (job == null || !job.isActive)
					viewModel.coroutineJob = viewModel.launch { viewModel.registerClicked(birthday) }
			}

			else -> {
				val fragment = fragment as MaximizedPlayerFragment
				val listener = fragment.listener
				// Without a listener, the click does nothing.
				if (listener != null) {
					listener.onFragmentReady(fragment)
				}
			}
		}
	}
}
