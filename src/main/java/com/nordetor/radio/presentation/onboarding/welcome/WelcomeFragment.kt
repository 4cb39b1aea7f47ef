/*
 * Shows the onboarding welcome screen. It loads the host's user profile photo as the background,
 * tags analytics with the onboarding section, and forwards the arrow tap to the view model, whose
 * transition then navigates to country selection. The host activity supplies the profile through
 * WelcomeListener, which is held only between attach and detach, so setupView skips the image when
 * the activity does not implement it.
 */
package com.nordetor.radio.presentation.onboarding.welcome

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController

import app.base.BaseFragment
import base.BaseViewModel

import coil.load

import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.prisaradio.replicapp.m80.R

import app.databinding.WelcomeFragmentBinding

import parcelable.WelcomeListener

import app.ui.player.AnalyticsViewModel
import welcome.MusicPodcastTransition
import welcome.WelcomeTransition

class WelcomeFragment :
    BaseFragment<WelcomeFragmentBinding, AnalyticsViewModel, MusicPodcastTransition, WelcomeTransition>() {

    companion object {
        const val INITIAL_POSITION = 0
    }

    // Resolved lazily from this fragment's view model store
    override val viewModel: AnalyticsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(clazz = AnalyticsViewModel::class)
    }
    /**
     * Null before onAttach, after onDetach, or when the host activity is not a WelcomeListener.
     */
    private var listener: WelcomeListener? = null

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> WelcomeFragmentBinding =
        WelcomeFragmentBinding::inflate


    override fun setupListeners() {
        binding?.ivInitialArrowDown?.setOnClickListener {
            viewModel.onContinueClicked()
        }
    }

    override fun setupView() {
        val userProfile = listener?.getUserProfile()
        userProfile?.let {
            binding?.backgroundIv?.load(it.photoUrl)
        }
        requireActivity()
        viewModel.analytics.section = "Onboarding"
    }

    override fun renderState(state: MusicPodcastTransition) {
        // NO STATE ISSUED
    }

    override fun handleTransition(transition: WelcomeTransition) {
        when (transition) {
            is WelcomeTransition.NavigateToCountrySelection -> {
                val action =
                    R.id.action_welcomeFragment_to_countrySelectionFragment
                // An empty bundle is passed, so the country selection destination gets no
                // arguments from here.
                findNavController().navigate(action, Bundle(), null)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The as? cast leaves listener null instead of throwing when the host lacks the interface.
        listener = context as? WelcomeListener
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
