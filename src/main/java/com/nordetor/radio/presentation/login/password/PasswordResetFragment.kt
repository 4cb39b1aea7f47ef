/*
 * Drives the password reset screen, turning the email field and the view model's output into UI.
 * Each edit of the field recolours it and lets the view model enable or disable the reset button.
 * A PasswordReset state opens the sent dialog or shows an error, while Loading transitions open
 * and close a loading dialog and Idle leaves the screen.
 */
package com.nordetor.radio.presentation.login.password

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.fragment.findNavController
import app.base.BaseFragment
import app.ui.clicks.MultiActionClickListener
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.databinding.PasswordResetFragmentBinding
import com.nordetor.radio.presentation.views.edittext.EditTextView
import com.prisaradio.replicapp.m80.R
import dialogs.PasswordSentDialogFragment
import extensions.onTextChanged
import app.loadingdialog.LoadingDialogFragment
import app.ui.login.PasswordClickListener

/**
 * Password reset fragment
 */
class PasswordResetFragment : BaseFragment<PasswordResetFragmentBinding, PasswordResetViewModel, PasswordResetState, PasswordState>() {

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> PasswordResetFragmentBinding =
        PasswordResetFragmentBinding::inflate

    /**
     * Created on first access and resolved through Koin; NONE skips locking, so this assumes it is
     * only read from the main thread.
     */
    override val viewModel: PasswordResetViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(clazz = PasswordResetViewModel::class)
    }

    /**
     * @see BaseFragment.getViewModel
     */

    /**
     * @see BaseFragment.setupView
     */
    override fun setupView() {
        val viewModel = this.viewModel
    }

    /**
     * @see BaseFragment.setupListeners
     */
    override fun setupListeners() {
        binding?.apply {
            ivBack.setOnClickListener(PasswordClickListener(this@PasswordResetFragment, 1))
            btReset.setOnClickListener(MultiActionClickListener(1, this@PasswordResetFragment, this))
            // Runs on every edit: an empty field is tinted greyLight and any other text black, and
            // an earlier error message is replaced by empty text, so a shown error clears as soon
            // as the user types.
            etcMail.onTextChanged { email ->
                val color = ResourcesCompat.getColor(resources, if (email.isEmpty()) R.color.greyLight else R.color.black, null)
                EditTextView.tintBackground(etcMail.ivLeft, color)
                etcMail.setMessageText(color, "")
                // Enables the button only when the text is not blank; the email format is not
                // checked here.
                viewModel.validateMail(btReset, email)
            }
        }
    }

    /**
     * @see BaseFragment.renderState
     */
    override fun renderState(state: PasswordResetState) {
        if (state is PasswordResetState.PasswordReset) {
            // True comes from a successful send; false is set only when the use case reports error
            // code 2.
            if (state.sendMailOk) {
                navigator.show(PasswordSentDialogFragment(), DIALOG_PASSWORD)
            } else {
                binding?.apply {
                    // Error case: the message and the icon both use tomato, which stays until the
                    // next edit.
                    ResourcesCompat.getColor(resources, R.color.tomato, null).also { color ->
                        val error = resources.getString(R.string.login_reset_error)
                        etcMail.setMessageText(color, error)
                        EditTextView.tintBackground(etcMail.ivLeft, color)
                    }
                }
            }
        }
    }

    /**
     * @see BaseFragment.handleTransition
     */
    override fun handleTransition(transition: PasswordState) {
        when {
            transition is PasswordState.Idle -> {
                findNavController().navigateUp()
            }
            transition is PasswordState.Loading -> {
                if (transition.toShow) {
                    navigator.show(LoadingDialogFragment(), DIALOG_LOADING)
                } else {
                    // Closes whatever dialog the navigator currently reports, not one looked up by
                    // the DIALOG_LOADING tag.
                    navigator.currentDialog()?.dismiss()
                }
            }
        }
    }

    private companion object {
        const val DIALOG_LOADING = "loading"
        const val DIALOG_PASSWORD = "passwordResetDialog"
        const val DEFAULT_FLAG = 0
    }
}
