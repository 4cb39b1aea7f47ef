/*
 * Shows a blocking screen whose close button finishes the hosting activity instead of popping the
 * back stack. setupView reads the remote config block-screen flag to decide whether close is
 * visible, and records a popup page view whose name depends on the installed package name.
 * handleTransition moves on to the LansaZa fragment only when the view model emits ToLansaZa.
 */
package com.nordetor.radio.presentation.lansaza.blockscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import app.base.BaseFragment
import blockscreen.BlockScreenState
import blockscreen.RadioTransition
import app.ui.listeners.FragmentClickListener
import app.ui.listeners.RadioViewModel
import app.databinding.BlockScreenBinding
import com.prisaradio.replicapp.m80.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Screen reached from the fake splash. Close finishes the activity and download opens the store link
 * from remote config, so the user cannot continue into the app from here.
 */
class BlockScreenFragment :
    BaseFragment<BlockScreenBinding, RadioViewModel, BlockScreenState, RadioTransition>() {

    /**
     * Koin resolves this view model scoped to the fragment; its remoteConfig, packageName and
     * analytics feed setupView.
     */
    override val viewModel: RadioViewModel by viewModel()

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> BlockScreenBinding =
        BlockScreenBinding::inflate


    override fun setupListeners() {
        binding?.ivClose?.setOnClickListener { onBackPressed() }
        binding?.btnDownload?.setOnClickListener(FragmentClickListener(this, 0))
    }

    override fun setupView() {
        // The close button is only offered while the remote config flag is off
        if (!viewModel.remoteConfig.getBlockScreenConfig().isEnabled()) {
            binding?.ivClose?.isVisible = true
        } else {
            binding?.ivClose?.isVisible = false
        }

        // Only an exact package name match selects the first page name; any other package records
        // the second.
        if (viewModel.packageName == "com.prisaradio.replicapp.m80") {
            viewModel.analytics.trackPageView("apagado los40 classic:popup", isPopup = true)
        } else {
            viewModel.analytics.trackPageView("apagado los40 dance:popup", isPopup = true)
        }

    }

    /**
     * Nothing is restored; the view is rebuilt from remote config in setupView on each setup.
     */
    override fun restoreState(state: BlockScreenState) {}

    /**
     * The empty Bundle and null nav options give the destination no arguments and leave the
     * action's options from the navigation graph in effect.
     */
    override fun handleTransition(transition: RadioTransition) {
        when (transition) {
            is RadioTransition.ToLansaZa -> findNavController().navigate(
                R.id.action_blockScreenFragment_to_lansaZaFragment,
                Bundle(),
                null
            )
        }
    }

    /**
     * The activity is null once the fragment is detached, so a late click does nothing.
     */
    private fun onBackPressed() {
        activity?.finish()
    }

    private fun onActionClicked() {
        activity?.finish()
    }
}
