/*
 * Shows the login choice screen and forwards each button click to LoginRSViewModel. The view model
 * answers with ViewState transitions, which handleTransition turns into navigation, a loading
 * dialog, Google sign-in, a visibility change or an error dialog. renderState ignores state, so
 * every visible change comes through transitions. The host activity is reached through the
 * LoginRSNavigator and LoginEntryProvider interfaces, captured in onAttach. setupView builds
 * clickable spans and uses the entry provider to pick the subtitle.
 */
package com.nordetor.radio.presentation.login.loginrs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import app.base.BaseFragment
import app.databinding.LoginRsFragmentBinding
import com.nordetor.radio.presentation.register.RegisterViewEntry
import com.nordetor.radio.presentation.register.ScreenCompleteViewEntry
import com.prisaradio.replicapp.m80.R
import dialog.ErrorDialog
import app.loadingdialog.LoadingDialogFragment
import loginentry.LoginEntryProvider
import loginnav.RegisterClick
import loginnav.SkipClick
import loginnav.ToRegisterDirections
import loginnav.ToScreenCompleteDirections
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.signin.GoogleSignInLauncher
import app.ui2.SpanUtils
import signin.GoogleSignInCallback

class LoginRSFragment :
    BaseFragment<LoginRsFragmentBinding, LoginRSViewModel, LoginRSState, ViewState>(),
    ErrorDialog.Listener {

    /**
     * Resolved through Koin's viewModel delegate on first access.
     */
    override val viewModel: LoginRSViewModel by viewModel()

    val callbackManager = GoogleSignInLauncher.getInstance()

    /**
     * These three are set in onAttach by casting the host context, and stay null when the activity
     * does not implement the matching interface.
     */
    var loginRSHost: LoginRSHost? = null

    var navigator2: LoginRSNavigator? = null

    var loginEntry: LoginEntryProvider? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 101 goes to the launcher started by the GoogleSignIn transition.
        if (requestCode == 101) {
            callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Each click only notifies the view model, which replies through handleTransition.
     */
    override fun setupListeners() {
        binding?.apply {
            tvLater.setOnClickListener { viewModel.onLaterClicked() }
            btLogin.setOnClickListener { viewModel.onLoginClicked() }
            tvRegister.setOnClickListener { viewModel.onRegisterClicked() }
            ivClose.setOnClickListener { viewModel.onClosePressed() }
            btGoogle.setOnClickListener { viewModel.onGoogleClicked() }
        }
    }

    override fun renderState(state: LoginRSState) = Unit

    override fun handleTransition(transition: ViewState) {
        when (transition) {
            is ViewState.Idle -> {
                // The safe call makes this a no-op when the host is not a LoginRSNavigator.
                navigator2?.navigateToHome()
            }
            is ViewState.LoginAccepted -> {
                // The accepted user's birthday, email, ids, social token and preference list are
                // packed into a ScreenComplete entry and passed as navigation arguments.
                val directions = ScreenCompleteViewEntry.ScreenComplete(
                    birthday = transition.birthday,
                    email = transition.email,
                    userId = transition.userId,
                    idSocial = transition.idSocial,
                    tokenSocial = transition.token,
                    listPreferences = transition.listPreferences
                ).let(::ToScreenCompleteDirections)
                findNavController().navigate(directions)
            }
            is ViewState.Loading -> {
                // true shows a LoadingDialogFragment tagged "loading"; false dismisses whichever
                // dialog the navigator reports as current.
                if (transition.toShow) {
                    navigator.show(LoadingDialogFragment(), "loading")
                } else {
                    navigator.getCurrentDialog()?.dismiss()
                }
            }
            is ViewState.Hidden -> {
                // Moves to the user/password login destination with an empty argument bundle.
                findNavController().navigate(R.id.action_loginRSFragment_to_loginFragment, Bundle(), null)
            }
            is ViewState.ShowPreferences -> {
                // The preference list becomes a RegisterViewEntry.OnRegister, then the directions
                // for the register screen.
                val directions = transition.listPreferences.let(RegisterViewEntry::OnRegister).let(::ToRegisterDirections)
                findNavController().navigate(directions)
            }
            is ViewState.GoogleSignIn -> callbackManager.startSignIn(activity, GoogleSignInCallback(this))
            is ViewState.SkipLogin -> {
                // GONE also removes the link's space from the layout.
                binding?.tvLater?.visibility = if (transition.isVisible) View.VISIBLE else View.GONE
            }
            is ViewState.Step -> {
                // Code 6 gets the social-network linking error, and every other code gets the
                // generic unexpected-error strings. Both use the same tag and image.
                if (transition.code == 6) {
                    navigator.show(
                        dialog = ErrorDialog(
                            title = "Error de vinculación",
                            subtitle = "No se ha podido vincular con la red social.",
                            buttonLabel = getString(R.string.general_accept),
                            imageResource = ResourcesCompat.getDrawable(resources, R.drawable.ic_group_9, null)
                        ),
                        tag = "error_user_registered"
                    )
                } else {
                    navigator.show(
                        dialog = ErrorDialog(
                            title = getString(R.string.register_error_unexpected_title),
                            subtitle = getString(R.string.register_error_unexpected_subtitle),
                            buttonLabel = getString(R.string.general_accept),
                            imageResource = ResourcesCompat.getDrawable(resources, R.drawable.ic_group_9, null)
                        ),
                        tag = "error_user_registered"
                    )
                }
            }
        }
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> LoginRsFragmentBinding = LoginRsFragmentBinding::inflate

    override fun setupView() {
        val registerHighlight = resources.getString(R.string.login_register_two)
        // The full text is login_register_one, a space, then login_register_two, and only the
        // login_register_two part becomes a link that fires RegisterClick.
        val registerRawText = resources.getString(R.string.login_register_one) + " $registerHighlight"
        binding?.tvRegister?.let {
            it.text = SpanUtils.linkifyText(
                rawText = registerRawText,
                linksList = arrayOf(SpanUtils.createLinkPair(link = registerHighlight, action = RegisterClick)),
                colorText = it.currentTextColor
            )
        }

        binding?.tvLater?.let {
            // Reuses the text already set in the layout and attaches a SkipClick link, keeping the
            // view's current text colour.
            it.text = SpanUtils.linkifyText(
                rawText = it.text.toString(),
                linksList = arrayOf(SpanUtils.createLinkPair(action = SkipClick)),
                colorText = it.currentTextColor
            )
        }

        // A null provider makes the comparison false, so the rationale subtitle is shown with the
        // title hidden. Only an explicit isFromRationale() == false shows login_subtitle with the
        // title visible.
        val subtitleLabel = if (loginEntry?.isFromRationale() == false) {
            R.string.login_subtitle to true
        } else {
            R.string.login_subtitle_rationale to false
        }

        binding?.tvSubtitleLogin?.setText(subtitleLabel.first)
        binding?.tvTitleLogin?.isVisible = subtitleLabel.second
    }

    companion object {
        private const val DEFAULT_ENTRY = 0
    }

    /**
     * The error dialog's button only closes it; no retry or navigation follows.
     */
    override fun dismissDialog(dialog: ErrorDialog) {
        dialog.dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? yields null instead of throwing when the activity lacks an interface.
        loginRSHost = context as? LoginRSHost
        navigator2 = context as? LoginRSNavigator
        loginEntry = context as? LoginEntryProvider
    }

    override fun onDetach() {
        // Clears the activity references so the fragment does not keep them after detaching.
        super.onDetach()
        navigator2 = null
        loginEntry = null
    }

    /**
     * Has no members; the host reference typed with it is only stored.
     */
    interface LoginRSHost

    /**
     * Implemented by LoginActivity, which opens HomeActivity and finishes.
     */
    interface LoginRSNavigator {
        fun navigateToHome()
    }
}
