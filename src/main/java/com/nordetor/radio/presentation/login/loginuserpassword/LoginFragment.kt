/*
 * Runs a sign-in screen. Text edits, clicks and the remember checkbox go to LoginViewModel. Each
 * LoginState.Login passed to renderState redraws the email and password fields, and LoginEvent
 * transitions become dialogs or navigation in handleTransition. clearFieldStyle,
 * setDefaultFieldStyle and showFieldError share the styling work: each one writes a field's helper
 * message and tints its left icon. Dialog callbacks return through the listener interfaces the
 * class implements, and error dialog actions are told apart by the tag they were shown with.
 */
package com.nordetor.radio.presentation.login.loginuserpassword

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import activation.RadioFragment
import alerts.ErrorDialogFragment
import androidx.core.content.res.ResourcesCompat
import app.auth.ActionLoginFragmentToMyDataFragment
import app.auth.ActionLoginFragmentToRegisterFragment
import app.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.databinding.LoginFragmentBinding
import com.nordetor.radio.presentation.register.RegisterViewEntry
import com.nordetor.radio.presentation.views.edittext.EditTextView
import com.prisaradio.replicapp.m80.R
import ui.dialog.ModifyDialogFragment
import kotlinx.coroutines.launch
import app.loadingdialog.LoadingDialogFragment
import navigation.NavigationListener
import routing.NavigationHelper
import app.ui2.SpanUtils.linkifyText
import app.ui2.UiHelpers
import com.nordetor.radio.presentation.views.edittext.setIcon
import app.validation.BlankValidator
import java.util.Locale

/**
 * Acts as the target of the error, radio and modify dialogs it opens, so their button presses land
 * back in this class.
 */
class LoginFragment : BaseFragment<LoginFragmentBinding, LoginViewModel, Parcelable, Any>(),
    ErrorDialogFragment.ErrorDialogListener, RadioFragment.RadioListener,
    ModifyDialogFragment.ModifyDialogListener {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * LazyThreadSafetyMode.NONE skips synchronisation, so the first access has to happen on the
     * main thread; Koin resolves the instance on that first access.
     */
    override val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(clazz = LoginViewModel::class)
    }

    /**
     * Grey style for a field whose text is empty. Whichever field is passed, the password eye icon
     * is set back to black, so clearing the email field also touches the password field.
     */
    fun clearFieldStyle(editText: EditTextView) {
        binding?.let { binding ->
            val color = resources.getColor(R.color.greyLight, null)
            val passwordEditText = binding.etcPassword
            // Clearing the style also drops the masked letter spacing on the password, when it is
            // the field passed in.
            if (editText === passwordEditText) passwordEditText.etText.letterSpacing = 0f
            EditTextView.tintBackground(passwordEditText.ivRight, resources.getColor(R.color.black, null))
            EditTextView.tintBackground(editText.ivLeft, color)
            editText.setMessageText(color, "")
        }
    }

    /**
     * Black style for a non-empty field. Like clearFieldStyle, it always retints the password eye
     * icon as well.
     */
    fun setDefaultFieldStyle(editText: EditTextView) {
        binding?.let { binding ->
            val color = resources.getColor(R.color.black, null)
            EditTextView.tintBackground(binding.etcPassword.ivRight, color)
            EditTextView.tintBackground(editText.ivLeft, color)
            editText.setMessageText(color, "")
        }
    }

    override fun onModifyConfirmed(dialog: ModifyDialogFragment) {
        dialog.dismiss()
        NavigationHelper.navController(this).navigate(
            ActionLoginFragmentToMyDataFragment().also {
                // The navigateFromDialog flag tells the destination that it was reached from the
                // missing-data dialog, not from regular navigation.
                it.arguments.put("navigateFromDialog", true)
            }
        )
    }

    override fun onErrorDialogAction(dialog: ErrorDialogFragment) {
        // The "error_without_pwd" dialog is only shown for error code 16 in handleTransition. Its
        // action posts ShowPreferences with the view model's current preferenceList, which later
        // reaches handleTransition and opens the register screen. Any other tag, such as
        // "error_conexion", retries the login with the current field text.
        when (dialog.tag) {
            "error_without_pwd" -> {
                dialog.dismiss()
                viewModel.transitionLiveData.postValue(LoginEvent.ShowPreferences(viewModel.preferenceList))
            }
            else -> {
                binding?.let { binding ->
                    viewModel.login(binding.etcMail.text, binding.etcPassword.text)
                }
            }
        }
    }

    override fun onReactivateRequested(radio: RadioFragment) {
        // When the binding is gone, the email is empty and the activation request is still sent
        // with "".
        val email = binding?.etcMail?.text ?: ""
        // Skip if a reactivation request is still running
        if (viewModel.reactivationJob?.isActive != true) {
            viewModel.reactivationJob = viewModel.launch {
                viewModel.sendActivationEmail(email)
            }
        }
    }

    interface LoginFragmentListener

    interface RetryListener {
        fun navigateToHome()
    }

    /**
     * The three listeners are filled in onAttach from the host context. Each one stays null when
     * the host does not implement that interface.
     */
    private var loginListener: LoginFragmentListener? = null
    private var retryListener: RetryListener? = null
    private var navigationListener: NavigationListener? = null

    override fun setupListeners() {
        binding?.let { binding ->

            UiHelpers.setTextChangeListener(binding.etcPassword) { password ->
                binding.etcPassword.etText.transformationMethod?.let { transformationMethod ->
                    val email = this.binding?.etcMail?.text ?: ""
                    if (viewModel.validator.isBlank(password)) {
                        viewModel.currentForm().passEmpty = true
                    } else {
                        viewModel.currentForm().passEmpty = false
                        viewModel.currentForm().passVisible =
                            transformationMethod != PasswordTransformationMethod.getInstance()
                    }
                    // Validation always gets both current values, so an edit in either field
                    // re-evaluates the whole form.
                    viewModel.updateValidation(email, password)
                }
            }

            UiHelpers.setTextChangeListener(binding.etcMail) { email ->
                val password = binding.etcPassword.text
                // The email listener only tracks whether the field is blank; the format check
                // happens on the login button.
                viewModel.currentForm().mailEmpty = viewModel.validator.isBlank(email)
                viewModel.updateValidation(email, password)
            }

            binding.ivBack.setOnClickListener { NavigationHelper.navController(this).navigateUp() }
            binding.etcPassword.ivRight.setOnClickListener {
                viewModel.seePassword()
            }
            binding.tvForget.setOnClickListener {
                viewModel.onResetPassword()
            }
            binding.btLogin.setOnClickListener {

                // The email is checked here, before the view model sees it. For example, "abc"
                // fails isEmailValid: the field turns red and checkEmailField runs instead of
                // login.
                if (binding.etcMail.text.isBlank() || !BlankValidator.isEmailValid(
                        binding.etcMail.text
                    )
                ) {
                    binding.etcMail.setMessageText(
                        resources.getColor(R.color.tomato, null),
                        resources.getString(R.string.login_error_email)
                    )
                    EditTextView.tintBackground(
                        binding.etcMail.ivLeft, resources.getColor(
                            R.color.tomato, null
                        )
                    )
                    viewModel.checkEmailField(binding.etcMail.text)
                } else {
                    viewModel.login(binding.etcMail.text, binding.etcPassword.text)
                }
            }
            // The checked flag goes straight to the view model on every toggle.
            binding.cbRemember.setOnCheckedChangeListener { _, b ->
                viewModel.setRememberUser(b)
            }
        }
    }

    override fun renderState(state: Parcelable) {
        // Any state other than LoginState.Login is ignored.
        val uiModel = state as? LoginState.Login ?: return
        binding?.let { binding ->
            val passwordEditText = binding.etcPassword
            val emailEditText = binding.etcMail

            // clicked and loginOK are mutable flags on the state object. This method resets them
            // (clicked to false, loginOK to true), so a second render of the same object takes the
            // other branch and does not repeat the action or the error.
            if (uiModel.clicked) {
                if (!uiModel.mailCorrect && emailEditText != null) showFieldError(
                    emailEditText,
                    resources.getString(R.string.login_error_email)
                )
                if (uiModel.mailCorrect) {
                    viewModel.login(emailEditText.text, passwordEditText.text)
                } else uiModel.clicked = false
            } else {
                if (!uiModel.loginOK) {
                    // With error 2, the email field shows login_reset_error and the password field
                    // is left alone. With any other error, the password field shows the
                    // credentials message, and the email field turns red with an empty message.
                    val passwordMSG: String = if (uiModel.error == 2) {
                        resources.getString(R.string.login_reset_error)
                    } else {
                        showFieldError(
                            passwordEditText,
                            resources.getString(R.string.login_errror_credentials)
                        )
                        ""
                    }
                    showFieldError(emailEditText, passwordMSG)
                    uiModel.loginOK = true
                } else {
                    // A non-empty password shows the eye icon. Visible text uses the hide icon,
                    // plain characters and no letter spacing; masked text uses the visible icon,
                    // password dots and 0.2f spacing.
                    if (!uiModel.passEmpty) {
                        setDefaultFieldStyle(passwordEditText)
                        passwordEditText.ivRight.visibility = View.VISIBLE
                        if (uiModel.passVisible) {
                            ResourcesCompat.getDrawable(
                                passwordEditText.resources,
                                R.drawable.ic_eye_hide, null
                            )?.let {
                                EditTextView.setIcon(
                                    passwordEditText.ivRight,
                                    it
                                )
                            }

                            passwordEditText.etText.transformationMethod =
                                HideReturnsTransformationMethod.getInstance()
                            passwordEditText.etText.letterSpacing = 0f
                        } else {
                            ResourcesCompat.getDrawable(
                                passwordEditText.resources,
                                R.drawable.ic_eye_visible, null
                            )?.let {
                                EditTextView.setIcon(
                                    passwordEditText.ivRight,
                                    it
                                )
                            }
                            passwordEditText.etText.transformationMethod =
                                PasswordTransformationMethod.getInstance()
                            passwordEditText.etText.letterSpacing = 0.2f
                        }
                    } else {
                        // INVISIBLE keeps the icon's layout space, so the field does not shift
                        // when the password is cleared.
                        passwordEditText.ivRight.visibility = View.INVISIBLE
                        clearFieldStyle(passwordEditText)
                    }
                    if (uiModel.mailEmpty) clearFieldStyle(binding.etcMail)
                        else setDefaultFieldStyle(binding.etcMail)
                    // The login button only follows the state's flag when no error is being shown.
                    binding.btLogin.isEnabled = uiModel.buttonLoginEnable
                }
            }
        }
    }

    /**
     * The message and the left icon both take the tomato colour. An empty message still paints the
     * icon red.
     */
    fun showFieldError(editText: EditTextView, message: String) {
        val color = resources.getColor(R.color.tomato, null)
        with(editText) {
            setMessageText(color, message)
            EditTextView.tintBackground(ivLeft, color)
        }
    }

    override fun handleTransition(transition: Any) {
        // Error code 16 opens the "error_without_pwd" dialog. Code 0 opens the connection dialog
        // with a retry button label, and other codes open it with an empty label. ShowPreferences
        // opens the register screen, Idle navigates up, and Ready calls retryListener, which does
        // nothing if the host is not a RetryListener.
        when (transition) {
            is LoginEvent.Error -> {
                if (transition.code == 16) {
                    getNavigator().show(
                        ErrorDialogFragment(
                            resources.getString(R.string.register_error_ident_title),
                            resources.getString(R.string.register_error_ident_description),
                            resources.getString(R.string.login_register_two).replaceFirstChar {
                                // The button label's first letter is title-cased in the default
                                // locale, so "abc" becomes "Abc".
                                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                            }, null
                        ), tag = "error_without_pwd"
                    )
                    // The return keeps the connection dialog from opening on top of the
                    // identification dialog.
                    return
                }
                getNavigator().show(
                    if (transition.code == 0) {
                        ErrorDialogFragment(
                            resources.getString(R.string.error_conexion_title),
                            resources.getString(R.string.error_conexion_description),
                            resources.getString(R.string.general_try_again),
                            ResourcesCompat.getDrawable(
                                resources, R.drawable.ic_icon_error_conection,
                                null
                            )
                        )
                    } else {
                        ErrorDialogFragment(
                            resources.getString(R.string.error_conexion_title),
                            resources.getString(R.string.error_conexion_description),
                            "",
                            ResourcesCompat.getDrawable(
                                resources, R.drawable.ic_icon_error_conection,
                                null
                            )
                        )
                    }, tag = "error_conexion"
                )
            }
            is LoginEvent.Finished -> {
                // The "userReactivate" dialog sends its request back to onReactivateRequested.
                getNavigator().show(
                    RadioFragment(
                        resources.getString(R.string.login_activation_pending_title),
                        resources.getString(R.string.login_activation_pending_subtitle),
                        resources.getString(R.string.login_activation_pending_button),
                        ResourcesCompat.getDrawable(resources, R.drawable.ic_send_mail, null)
                    ), tag = "userReactivate"
                )
            }
            is LoginEvent.Success -> {
                // On Success the screen moves to password reset with an empty Bundle.
                NavigationHelper.navController(this)
                    .navigate(R.id.action_loginFragment_to_passwordResetFragment, Bundle())
            }
            is LoginEvent.Idle -> NavigationHelper.navController(this).navigateUp()
            is LoginEvent.Ready -> retryListener?.navigateToHome()
            is LoginEvent.MailRequired -> {
                // Confirming this dialog opens the user data screen (onModifyConfirmed); choosing
                // later goes home (onModifyLater).
                getNavigator().show(
                    ModifyDialogFragment(
                        resources.getString(R.string.data_missing),
                        resources.getString(R.string.confirm_data_missing),
                        resources.getString(R.string.general_fill_in_data),
                        resources.getString(R.string.general_later),
                        ResourcesCompat.getDrawable(resources, R.drawable.confirm_download, null)
                    ), tag = "modify"
                )
            }

            is LoginEvent.ShowPreferences -> NavigationHelper.navController(this).navigate(
                ActionLoginFragmentToRegisterFragment(
                    RegisterViewEntry.OnRegister(
                        transition.listPreferences,
                    )
                )
            )
            is LoginEvent.Loading -> getNavigator().apply {
                with(transition) {
                    // Hiding dismisses whatever dialog the navigator reports as current, whether
                    // or not it is the loading dialog.
                    if (this.toShow) show(LoadingDialogFragment(), "loading")
                    else currentDialog()?.dismiss()
                }
            }
            else -> {}
        }
    }

    /**
     * Returns the same lazily created instance, and creates it on the first call.
     */
    fun provideViewModel() = viewModel

    override fun onModifyLater(dialog: ModifyDialogFragment) {
        dialog.dismiss()
        // If the host is not a RetryListener, or the fragment has been detached, the dialog closes
        // and nothing else happens.
        retryListener?.navigateToHome()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? returns null instead of throwing when the context lacks an interface, which leaves
        // that listener unset.
        loginListener = context as? LoginFragmentListener
        retryListener = context as? RetryListener
        navigationListener = context as? NavigationListener
    }

    override fun onDetach() {
        super.onDetach()
        // Only retryListener is cleared here; the other two listeners keep their references.
        retryListener = null
    }

    /**
     * Passes the generated binding's inflate function to the base class, which creates the
     * binding.
     */
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> LoginFragmentBinding =
        LoginFragmentBinding::inflate

    override fun setupView() {
        binding?.let { binding ->
            binding.tvForget?.let {
                val text = it.resources.getString(R.string.login_reset_password_title)
                val action: () -> Unit = {}
                it.text = text.linkifyText(
                    arrayOf(Pair(null, action)),
                    it.currentTextColor
                )
            }
        }
        // The login flow starts after the view is prepared, so the first state and events from the
        // view model find the styled view in place.
        viewModel.initializeLoginFlow()
    }
}
