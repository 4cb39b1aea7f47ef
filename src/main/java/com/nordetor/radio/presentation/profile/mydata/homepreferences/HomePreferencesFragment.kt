/*
 * Displays the profile preferences screen: a header with avatar, alias and selected station name,
 * plus sections whose visibility depends on login. Data flows from HomePreferencesViewModel as
 * Content states into renderState, while one-off events arrive as HomePreferencesTransition values
 * in handleTransition. Clicks either call the host activity's NavigationListener directly or post
 * a transition that handleTransition turns into navigation. The listener exists only between
 * onAttach and onDetach, so each call to it is null-checked.
 */
package com.nordetor.radio.presentation.profile.mydata.homepreferences

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment
import app.playback.Readiness
import app.databinding.HomePreferencesFragmentBinding
import com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.radiostations.RadioStationFragment.ParentCallback
import com.prisaradio.replicapp.m80.R
import images.setBase64Image
import navigation.NavigationHelper
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomePreferencesFragment :
    BaseFragment<HomePreferencesFragmentBinding, HomePreferencesViewModel, HomePreferencesState, HomePreferencesTransition>(),
    ParentCallback, Readiness {
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> HomePreferencesFragmentBinding =
        HomePreferencesFragmentBinding::inflate

    override val viewModel: HomePreferencesViewModel by viewModel()

    /**
     * Implemented by the hosting activity; onAttach picks it up by casting the context.
     */
    internal interface NavigationListener {

        fun onMyDataAction()
    }

    private var listener: NavigationListener? = null

    // Reloads the selected station and shows it in the header
    override fun onNavigateToParent() {
        // Also stored on the ViewModel, so the next user profile value copied into the state
        // carries this station instead of the one read at start-up.
        viewModel.station = viewModel.getSharedPreferences.getSelectedStationName()
        // Sent as a transition rather than a new state, so only the header text changes and the
        // ViewModel's Content object is left as it was.
        viewModel.transitionLiveData.value = HomePreferencesTransition.StationNameChanged(text = viewModel.station)
    }

    companion object {
        const val NOT_SET = 0
    }

    override fun onResume() {
        super.onResume()
        analytics.section = "Mi perfil"
        context?.let {
            analytics.trackImpressionWithDefaults(context = it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analytics.section = "Mi perfil"
    }

    override fun setupView() = Unit

    override fun setupListeners() {
        // binding is nullable, so click listeners are attached only while a view exists.
        binding?.let {
            it.clPreferencesHeader.ivAvatarMyData.setOnClickListener {
                listener?.onMyDataAction()
            }

            it.clMyDataSelector.setOnClickListener {
                listener?.onMyDataAction()
            }
            it.clPreferencesHeader.ivBack.setOnClickListener {
                viewModel.transitionLiveData.value = HomePreferencesTransition.NavigateBack
            }
        }
    }

    override fun renderState(state: HomePreferencesState) {
        if (state is HomePreferencesState.Content) {
            binding?.let {
                // Logged out hides both selectors and shows the no-login block; logged in shows
                // the data selector and hides the no-login block while keeping its space
                // (INVISIBLE).
                if (!state.loggedIn) {
                    it.clMyDataSelector.visibility = View.GONE
                    it.clPreferencesSelector.visibility = View.GONE
                    it.clNoLogin.visibility = View.VISIBLE
                } else {
                    it.clMyDataSelector.visibility = View.VISIBLE
                    it.clNoLogin.visibility = View.INVISIBLE
                }

                it.clPreferencesHeader.apply {
                    setBase64Image(ivAvatarMyData, state.avatar)
                    tvHeaderDetail.text =
                        state.station
                    tvTitleUserName.apply {
                        text = state.alias.ifEmpty { this@HomePreferencesFragment.context?.getString(R.string.hello) }
                        // An empty alias hides the greeting line entirely.
                        visibility = if (state.alias.isNotEmpty()) View.VISIBLE else View.GONE
                    }
                }
            }
        }
    }

    override fun handleTransition(transition: HomePreferencesTransition) {
        when (transition) {
            is HomePreferencesTransition.MyDataAction -> listener?.onMyDataAction()
            is HomePreferencesTransition.StationNameChanged -> binding?.clPreferencesHeader?.tvHeaderDetail?.text =
                transition.text

            is HomePreferencesTransition.NavigateToMyData -> NavigationHelper.navController(this)
                .navigate(R.id.action_homePreferencesFragment_to_myDataFragment, Bundle(), null)
            is HomePreferencesTransition.NavigateBack -> NavigationHelper.navController(this).navigateUp()
        }
    }

    override fun isReady(): Boolean = NavigationHelper.navController(this).navigateUp()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement NavigationListener leaves listener null, and the avatar
        // and selector clicks then do nothing.
        listener = context as? NavigationListener
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to the activity after detaching.
        listener = null
    }
}
