/*
 * Shows a bottom sheet announcing a successful platform link, with a formatted title, an image and
 * a close button wired to a PlayerViewModel provided by Koin. The secondary constructor stores a
 * PlatformLinkinSuccessViewEntry.Success in the arguments under "args". onPreSetup reads that
 * entry back to fill the views. Only a Dismiss transition from the view model closes the sheet;
 * every other transition and every state is ignored.
 */
package com.nordetor.radio.presentation.common.platform.linking.success

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup

import app.base.BaseBottomSheet
import base.BaseViewModel
import app.databinding.PlatformLinkinSuccessDialogBinding

import app.player.click.PlatformLinkingState
import app.player.click.PlatformLinkingTransition
import app.player.click.PlayerViewModel

import com.prisaradio.replicapp.m80.R

import org.koin.androidx.viewmodel.ext.android.viewModel

class PlatformLinkinSuccessFragment() : BaseBottomSheet<PlatformLinkinSuccessDialogBinding, Parcelable, Any, BaseViewModel<*, *>>() {

    val viewModelLazy: Lazy<PlayerViewModel> = viewModel()

    companion object {
        const val defaultCode = 0
    }

    constructor(entry: PlatformLinkinSuccessViewEntry.Success) : this() {
        arguments = Bundle().apply {
            putParcelable("args", entry)
        }
    }

    override fun onSetupComplete() {
        binding?.run {
            closeIv.setOnClickListener { viewModelLazy.value.onCloseClicked() }
        }
    }

    override fun onPreSetup() {
        val jaldaTraSuccess = arguments?.getParcelable<PlatformLinkinSuccessViewEntry>("args")

        if (jaldaTraSuccess is PlatformLinkinSuccessViewEntry.Success) {

            binding?.run {
                // The text is passed as the format argument of modal_link_ok_title, and res must
                // be a drawable resource id for setImageResource.
                titleTv.text = getString(R.string.modal_link_ok_title, jaldaTraSuccess.text)
                successIv.setImageResource(jaldaTraSuccess.res)
            }
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> PlatformLinkinSuccessDialogBinding =
        PlatformLinkinSuccessDialogBinding::inflate

    override val viewModel: BaseViewModel<*, *>
        get() = viewModelLazy.value

    override fun onStateChanged(state: Parcelable) {
        when (state as PlatformLinkingState) {
            else -> {
                // no state to render
            }
        }
    }

    override fun onTransition(transition: Any) {
        // Unlike ConfirmationFragment, this sheet stays open for any transition other than
        // Dismiss, and a value that is not a PlatformLinkingTransition fails the cast.
        when (transition as PlatformLinkingTransition) {
            is PlatformLinkingTransition.Dismiss -> dismiss()
            else -> {
                // no action
            }
        }
    }

}
