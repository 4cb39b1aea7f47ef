/*
 * Shows a bottom-sheet confirmation with a title and description, and forwards its close, cancel
 * and continue taps to a view model provided by Koin. The caller builds it with the secondary
 * constructor, which stores a ConfirmationViewEntry.Confirmation in the arguments bundle under
 * "args". onPreSetup reads that entry back to fill the two text views. The view model answers with
 * transitions that reach onTransition, which dismisses the sheet. For Accept, onTransition first
 * tells the listener taken from the parent in onAttachParent.
 */
package com.nordetor.radio.presentation.common.confirmation

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import app.base.BaseBottomSheet
import base.BaseViewModel
import app.databinding.ConfirmationDialogBinding

import clicks.ConfirmationEvent
import clicks.ConfirmationState
import clicks.PresenterViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

class ConfirmationFragment() : BaseBottomSheet<ConfirmationDialogBinding, Parcelable, Any, BaseViewModel<*, *>>() {

    companion object {
        const val defaultCode = 0
    }

    /**
     * Keeps the entry in the arguments rather than in a field, so it survives when the framework
     * recreates the fragment through the no-argument constructor.
     */
    constructor(entry: ConfirmationViewEntry.Confirmation) : this() {
        arguments = Bundle().apply {
            putParcelable("args", entry)
        }
    }

    private val viewModelLazy: Lazy<PresenterViewModel> = viewModel()

    override fun onSetupComplete() {
        binding?.run {
            ivClose.setOnClickListener { viewModelLazy.value.onCloseClicked() }
            btnCancel.setOnClickListener { viewModelLazy.value.onCancelClicked() }
            btnContinue.setOnClickListener { viewModelLazy.value.onContinueClicked() }
        }
    }

    override fun onPreSetup() {
        // A missing bundle or any other subtype leaves the layout's own texts in place.
        val confirmationView = arguments?.getParcelable<ConfirmationViewEntry>("args")

        if (confirmationView is ConfirmationViewEntry.Confirmation) {

            binding?.run {
                tvTitle.text = confirmationView.title
                tvDescription.text = confirmationView.description
            }
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ConfirmationDialogBinding =
        ConfirmationDialogBinding::inflate

    override val viewModel: BaseViewModel<*, *>
        get() = viewModelLazy.value

    override fun onStateChanged(state: Parcelable) {
        // no state to render
        state as ConfirmationState
    }

    override fun onTransition(transition: Any) {
        when (transition as ConfirmationEvent) {
            is ConfirmationEvent.Accept -> listener?.onConfirmationDismissed(this)
            else -> {
                // every other transition only closes the dialog
            }
        }
        // Every transition closes the sheet; only Accept notifies the listener, before dismissal.
        dismiss()
    }

    var listener: ConfirmationFragmentListener? = null

    interface ConfirmationFragmentListener {
        fun onConfirmationDismissed(dialog: ConfirmationFragment)
    }

    /**
     * A parent that does not implement the listener leaves it null, so Accept only dismisses.
     */
    override fun onAttachParent(parent: Fragment) {
        listener = parent as? ConfirmationFragmentListener
    }

    /**
     * Clearing the listener here stops a detached sheet from calling back into a parent it no
     * longer belongs to.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

}
