/*
 * Shows the user's personal data as a list rebuilt from every content state, with email and
 * change-password rows always present, a birthdate row only when one is set, and account deletion
 * and logout rows only when enabled. Row taps pass the option type to the view model, which
 * answers with events that this fragment turns into navigation, an id dialog, a logout
 * confirmation or a call to the host activity. Logout itself runs when the confirmation is
 * dismissed. The host listener is taken in onAttach and cleared in onDetach.
 */
package com.nordetor.radio.presentation.profile.mydata.personaldata

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import com.nordetor.radio.presentation.common.confirmation.ConfirmationFragment
import com.nordetor.radio.presentation.common.confirmation.ConfirmationViewEntry
import com.prisaradio.replicapp.m80.R
import app.databinding.PersonalDataFragmentBinding
import navigation.NavigationHelper
import org.koin.androidx.viewmodel.ext.android.getViewModel
import model.PersonalDataItem
import model.PreferenceOption
import profile.OkClickListener

class PersonalDataFragment : BaseFragment<PersonalDataFragmentBinding, PersonalDataViewModel, PersonalDataState, PersonalDataEvent>(),
    PersonalDataAdapter.OnOptionClickListener, ConfirmationFragment.ConfirmationFragmentListener {

    private var listener: OnOptionClickListener? = null

    override val viewModel: PersonalDataViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<PersonalDataViewModel>()
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }


    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> PersonalDataFragmentBinding {
        return PersonalDataFragmentBinding::inflate
    }

    override fun setupView() {
        // Events tracked through this analytics manager afterwards, such as the logout event,
        // carry this section.
        viewModel.analyticsManager.section = "Mi perfil"
    }

    override fun setupListeners() {}

    override fun renderState(state: PersonalDataState) {
        when (state) {
            is PersonalDataState.PersonalDataContent -> {
                val emailItem =
                    PersonalDataItem(
                        title = state.email,
                        type = PreferenceOption.EMAIL
                    )
                val changePasswordItem =
                    PersonalDataItem(
                        title = resources.getString(R.string.profile_change_password_button),
                        type = PreferenceOption.PASSWORD
                    )
                // Optional rows are appended after email and password, so a full state gives five
                // rows in the order email, password, birthdate, deletion, logout, while an empty
                // birthdate with enabled false gives just two.
                val personalDataItems = arrayListOf(emailItem, changePasswordItem)

                if (state.birthdate.isNotEmpty()) {
                    personalDataItems.add(
                        PersonalDataItem(
                            title = state.birthdate, type = PreferenceOption.BIRTH_DATE
                        )
                    )
                }
                if (state.enabled) {
                    personalDataItems.add(
                        PersonalDataItem(
                            title = resources.getString(R.string.derechos_y_bajas),
                            type = PreferenceOption.ACCOUNT_DELETION
                        )
                    )
                    personalDataItems.add(
                        PersonalDataItem(
                            title = resources.getString(R.string.profile_log_out_button),
                            type = PreferenceOption.LOGOUT
                        )
                    )
                }

                // A new layout manager and adapter are set on each content state, so the list is
                // rebuilt rather than updated.
                binding?.rvMyDataList?.layoutManager = LinearLayoutManager(context)
                // Registers this fragment as the adapter's click listener so row taps reach
                // onOptionClicked.
                binding?.rvMyDataList?.adapter = PersonalDataAdapter(personalDataItems).apply {
                    listener = this@PersonalDataFragment
                }
            }
        }
    }

    /**
     * Dismissing the logout confirmation performs the logout: it sets the screen name, stores the
     * product and origin preferences, tracks the event and only then asks the view model to log
     * out.
     */
    override fun onConfirmationDismissed(dialog: ConfirmationFragment) {
        viewModel.sessionManager.setScreenName("Onboarding: Lansaza")
        val sessionManager = viewModel.sessionManager
        sessionManager.preferences.editor.putString("product", "REGAPP").apply()
        sessionManager.preferences.editor.putString("origin", "ONB").apply()
        viewModel.analyticsManager.trackEvent("Cerrar sesion", "Cerrar sesion", true)
        viewModel.doLogout()
    }

    override fun handleTransition(transition: PersonalDataEvent) {
        when (transition) {
            is PersonalDataEvent.NavigateBackEvent -> {
                // This event opens the password change screen with an empty bundle.
                val navController = NavigationHelper.navController(fragment = this)
                navController.navigate(
                    R.id.action_homePersonalDatFragment_to_passwordChangeFragment,
                    Bundle(),
                    null
                )
            }
            is PersonalDataEvent.DismissEvent -> {
                // This does nothing when the host activity does not implement OnOptionClickListener.
                listener?.navigateToLogin(fragment = this)
            }
            is PersonalDataEvent.ChannelId -> {
                // Shows the event's value in a plain dialog that only has an OK button.
                AlertDialog.Builder(requireContext())
                    .setTitle("Id")
                    .setMessage(transition.value)
                    .setPositiveButton(
                        getString(android.R.string.ok),
                        OkClickListener()
                    ).create().show()
            }
            is PersonalDataEvent.RefreshEvent -> {
                // This event only shows the confirmation under the "confirmation" tag; logout
                // continues in onConfirmationDismissed.
                navigator.show(
                    ConfirmationFragment(
                        ConfirmationViewEntry.Confirmation(
                            title = getString(R.string.profile_logout_confirmation_title),
                            description = getString(R.string.profile_logout_confirmation_description)
                        )
                    ),
                    "confirmation"
                )
            }
            is PersonalDataEvent.LogoutEvent -> {
                // This event opens the account deletion screen.
                val navController = NavigationHelper.navController(fragment = this)
                navController.navigate(
                    R.id.action_PersonalDataFragment_to_accountDeletionFragment,
                    Bundle(),
                    null
                )
            }
        }

    }

    override fun onOptionClicked(item: PersonalDataItem) {
        // Only the option type is passed on; the view model decides which event follows.
        viewModel.onOptionPressed(item.type)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This is null when the host does not implement OnOptionClickListener.
        listener = context as? OnOptionClickListener
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing it keeps the fragment from holding the activity it has left.
        listener = null
    }

    /**
     * Implemented by the host activity to handle DismissEvent by navigating to login.
     */
    interface OnOptionClickListener {
        fun navigateToLogin(fragment: PersonalDataFragment)
    }
}
