/*
 * Drives the registration screen. Text watchers and click handlers push input into
 * RegisterViewModel. renderState paints field errors and button enablement from
 * RegisterState.Register, and handleTransition answers one-off RegisterState2 events with loading,
 * legal-terms or error dialogs, or with navigation to login. The three text listener classes write
 * straight into the view model's state, using the same flag names that renderState reads. Birthday
 * input comes only through the date picker, and consent edits come back from LegalTermsDialog
 * through onConsentsUpdated.
 */
package com.nordetor.radio.presentation.register

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.widget.DatePicker
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.loadingdialog.LoadingDialogFragment
import app.databinding.RegisterFragmentBinding
import com.nordetor.radio.presentation.login.loginrs.LoginRSViewModel
import com.nordetor.radio.presentation.views.edittext.EditTextView
import com.prisaradio.replicapp.m80.R
import dm.ErrorDialog
import app.ui2.TextWatcherAdapter
import app.ui2.SpanUtils
import kn.RadioFragment
import consent.ConsentItem
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.ui.privacy.RegisterFragmentArgs
import app.signin.GoogleSignInLauncher
import app.base.BaseFragment
import java.text.SimpleDateFormat
import java.util.Calendar

class RegisterFragment :
    BaseFragment<RegisterFragmentBinding, RegisterViewModel, RegisterState, RegisterState2>(),
    DatePickerDialog.OnDateSetListener,
    LegalTermsDialog.ConsentListener,
    ErrorDialog.Listener,
    RadioFragment.Listener {

    override fun getBindingInflater() = RegisterFragmentBindingInflater

    override val viewModel: RegisterViewModel by viewModel()

    private val loginViewModel: LoginRSViewModel by viewModel()

    /**
     * Set to true when the legal terms dialog is opened; nothing in this class sets it back.
     */
    var busy = false
    /**
     * Starts at the current date, then holds the last picked birthday, which seeds the next
     * picker.
     */
    val calendar: Calendar = Calendar.getInstance()
    /**
     * Filled from the view model's consent and opposition lists each time the legal terms dialog
     * opens.
     */
    var consentList: ArrayList<ConsentItem> = arrayListOf()
    var oppositeList: ArrayList<ConsentItem> = arrayListOf()

    /**
     * Receives the activity results that onActivityResult forwards.
     */
    private val callbackManager = GoogleSignInLauncher.getInstance()


    /**
     * Only the OnRegister entry carries preferences; any other entry leaves the view model's
     * preferences untouched.
     */
    override fun setupView() {
        val args: RegisterFragmentArgs by navArgs()
        when (val entry = args.entryArg) {
            is RegisterViewEntry.OnRegister -> {
                viewModel.updatePreferences(entry.listPreferences)
            }
            else -> {}
        }

        val textLink = resources.getString(R.string.register_go_login_span)
        // The link text follows the go-login text after a space. The span's own click action is
        // empty, so taps on the label are handled by tvRegister's click listener.
        val textGoLogin = "${resources.getString(R.string.register_go_login)} $textLink"
        binding?.run {
            tvRegister?.let {
                it.text = with(SpanUtils) {
                    textGoLogin.linkifyText(
                        arrayOf(SpanUtils.createLinkPair(textLink) {}),
                        it.currentTextColor,
                        true
                    )
                }
            }
            // An unfocusable but clickable inner EditText keeps the keyboard away, so a tap only
            // reaches the click listener that opens the date picker.
            etcBirthday?.let {
                it.etText.setFocusable(false)
                it.etText.setClickable(true)
            }
        }
    }

    /**
     * Paints one field from its flags. An empty field gets neutral colours and no message. A
     * filled field first gets its visibility mode, then either the stringError message or black
     * colours. The non-error paths tint the password field's right icon whatever etcView is, and
     * they do nothing when the binding or the password view is null.
     */
    private fun updateFieldState(
        etcView: EditTextView,
        fieldEmpty: Boolean,
        fieldWrongFormat: Boolean,
        stringError: Int,
        visiblePass: Boolean?
    ) {
        when {
            fieldEmpty -> {
                binding?.etcPassword?.let {
                    val colorNormal = ResourcesCompat.getColor(
                        it.resources, R.color.greyLight, null
                    )
                    val colorBlack = ResourcesCompat.getColor(
                        it.resources, R.color.black, null
                    )
                    EditTextView.tintBackground(it.ivRight, colorBlack)
                    EditTextView.tintBackground(etcView.ivLeft, colorNormal)
                    etcView.setMessageText(colorNormal, "")
                }
            }
            else -> {
                // A null visiblePass, as passed for mail and birthday, leaves masking and the eye
                // icon unchanged. True shows plain text with the hide icon; false masks the text
                // with the show icon.
                when (visiblePass) {
                    true -> {
                        etcView.etText.transformationMethod =
                            HideReturnsTransformationMethod.getInstance()
                        etcView.ivRight.setImageResource(R.drawable.ic_eye_hide)
                    }
                    false -> {
                        etcView.etText.transformationMethod =
                            PasswordTransformationMethod.getInstance()
                        etcView.ivRight.setImageResource(R.drawable.ic_eye_visible)
                    }
                    else -> {}
                }
                if (fieldWrongFormat) {
                    showFieldError(etcView, etcView.resources.getString(stringError))
                } else {
                    binding?.etcPassword?.let {
                        val colorNormal =
                            ResourcesCompat.getColor(it.resources, R.color.black, null)
                        EditTextView.tintBackground(it.ivRight, colorNormal)
                        EditTextView.tintBackground(etcView.ivLeft, colorNormal)
                        etcView.setMessageText(colorNormal, "")
                    }
                }
            }
        }
    }

    /**
     * Needs an attached context; without one, no error is shown.
     */
    private fun showFieldError(etcView: EditTextView, message: String) {
        context?.let { context ->
            ContextCompat.getColor(context, R.color.tomato).let { colorRed ->
                etcView.setMessageText(colorRed, message)
                EditTextView.tintBackground(etcView.ivLeft, colorRed)
            }
        }
    }


    /**
     * Each text listener gets this binding and this fragment, so it can read sibling fields and
     * write into the view model's state.
     */
    override fun setupListeners() {
        binding?.run {
            etcMail?.setTextWatcher(
                TextWatcherAdapter(MailTextListener(this, this@RegisterFragment))
            )

            etcPassword?.setTextWatcher(
                TextWatcherAdapter(PasswordTextListener(this, this@RegisterFragment))
            )

            etcRepeatPassword?.setTextWatcher(
                TextWatcherAdapter(RepeatPasswordTextListener(this, this@RegisterFragment))
            )

            // The eye icons do not change the field themselves; they send a toggle update to the
            // view model, and masking is applied in updateFieldState from the rendered visibility
            // flags.
            etcPassword?.ivRight?.setOnClickListener {
                viewModel.updateRegisterState(
                    UpdateRegisterState
                        .TogglePasswordEncryptedTransformation
                )
            }

            etcRepeatPassword?.ivRight?.setOnClickListener {
                viewModel.updateRegisterState(
                    UpdateRegisterState
                        .TogglePasswordRepeatedEncryptedTransformation
                )
            }

            btAcceptAll?.setOnClickListener {
                // Sends the raw texts of the mail and password fields; birthday, consents and the
                // checkbox reach the view model through their own calls.
                viewModel.registerAccept(etcMail.text, etcPassword.text)
            }

            tvRegister?.setOnClickListener {
                findNavController().popBackStack()
            }

            btConfig?.setOnClickListener {
                viewModel.updateOpenLegals()
            }

            icGoogle?.setOnClickListener {
                // Google sign-up is delegated to the login view model, which receives this
                // fragment.
                loginViewModel.onUserRegister(this@RegisterFragment)
            }

            cbLegal?.setOnCheckedChangeListener { _, confirmState ->
                viewModel.updateBoxConfirm(confirmState)
            }

            // Setting a click listener replaces the earlier one on tvRegister; both pop the back
            // stack.
            tvRegister?.setOnClickListener {
                findNavController().popBackStack()
            }

            val prefSpan = resources.getString(R.string.register_privacy_terms_span)
            val prefText = resources.getString(R.string.register_privacy_terms)

            // The preferences label gets two actions: a link on prefSpan that opens the legal
            // preferences, and a trailing info icon whose click shows an InfoDialog under the
            // confirmation tag.
            tvPreferences?.let {
                val listClickable = arrayOf<Pair<String?, () -> Unit>>(
                    SpanUtils.createLinkPair(prefSpan) {
                        viewModel.updateOpenLegalsPreferences()
                    }
                )

                val contentClickable = with(SpanUtils) {
                    prefText.linkifyText(
                        listClickable,
                        ResourcesCompat.getColor(resources, R.color.brownish_grey, null)
                    )
                }

                it.text = with(SpanUtils) { contentClickable.appendIconWithClick(
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_grey_info, null)
                ) {
                    navigator.showDialog(
                        InfoDialog(
                            getString(R.string.register_error_title),
                            getString(R.string.register_error_subtitle),
                            getString(R.string.login_btn)
                        ), "confirmation"
                    )
                } }
            }


            // LinkMovementMethod lets the link spans in the label receive taps; without it, the
            // text would show but not react.
            tvPreferences?.movementMethod = LinkMovementMethod.getInstance()
            etcBirthday?.etText?.setOnClickListener {
                showDatePicker()
            }
        }
    }

    /**
     * Opens on the date held in calendar. Setting maxDate to the current time stops a future
     * birthday from being picked.
     */
    private fun showDatePicker() {
        val day = calendar[Calendar.DAY_OF_MONTH]
        val month = calendar[Calendar.MONTH]
        val year = calendar[Calendar.YEAR]

        DatePickerDialog(requireActivity(), this, year, month, day).let {
            it.datePicker.maxDate = Calendar.getInstance().timeInMillis
            it.show()
        }
    }

    /**
     * Stores the picked date at 00:00:00 in calendar, shows it as dd/MM/yyyy, and passes the
     * field's text to the view model. For example, year 2001, month 2, day 5 becomes 05/03/2001,
     * because DatePicker months start at zero. Nothing happens when the birthday view is missing.
     */
    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        binding?.etcBirthday?.let {
            calendar.set(year, month, dayOfMonth, DEFAULT_VALUE, DEFAULT_VALUE, DEFAULT_VALUE)

            val dateFormat = SimpleDateFormat("dd/MM/yyyy")
            val formattedDate = dateFormat.format(calendar.time)

            it.setEditText(formattedDate)

            viewModel.updateDate(it.text)
        }
    }

    /**
     * Only RegisterState.Register is rendered; other states are ignored.
     */
    override fun renderState(state: RegisterState) {
        with(state) {
            when (this) {
                is RegisterState.Register -> {
                    // Before a successful registration, both buttons follow buttonEnable, and
                    // field states are painted only while the buttons are disabled.
                    if (!registerOK) {
                        binding?.run {
                            btAcceptAll?.isEnabled = buttonEnable
                            btConfig?.isEnabled = buttonEnable
                            when {
                                !buttonEnable -> {
                                    etcMail?.let {
                                        updateFieldState(
                                            it,
                                            mailEmpty,
                                            !mailCorrect,
                                            R.string.login_error_email,
                                            null
                                        )
                                    }
                                    etcBirthday?.let {
                                        updateFieldState(
                                            it,
                                            birthdayEmpty,
                                            !birthdayCorrect,
                                            R.string.register_birthday_error,
                                            null
                                        )
                                    }
                                    etcPassword?.let {
                                        updateFieldState(
                                            it,
                                            passwordEmpty,
                                            !passwordCorrect,
                                            R.string.register_password_error,
                                            passVisible
                                        )
                                    }
                                    etcRepeatPassword?.let {
                                        updateFieldState(
                                            it,
                                            passwordRepeatEmpty,
                                            !passwordEquals,
                                            R.string.register_password_error_repeat,
                                            passRepeatVisible
                                        )
                                    }
                                }
                                // This branch is reached with the buttons enabled. If mail and
                                // password are both flagged incorrect, one combined credentials
                                // error appears under the repeat-password field; otherwise no
                                // field is repainted.
                                !mailCorrect && !passwordCorrect -> {
                                    etcRepeatPassword?.let {
                                        showFieldError(
                                            it,
                                            resources.getString(R.string.login_errror_credentials)
                                        )
                                    }
                                }
                            }
                        }
                    } else {
                        // isLead picks the lead-without-password texts, otherwise the success
                        // texts are used; both dialogs use the send-mail icon and the accept
                        // label.
                        val errorCode = if (isLead) {
                            Pair(
                                R.string.register_message_error_lead_without_pwd_title,
                                R.string.register_message_error_lead_without_pwd_description,
                            )
                        } else {
                            Pair(
                                R.string.register_messages_ok_title,
                                R.string.register_messages_ok_subtitle
                            )
                        }

                        navigator.showDialog(
                            RadioFragment(
                                resources.getString(errorCode.first),
                                resources.getString(errorCode.second),
                                resources.getString(R.string.general_accept),
                                ResourcesCompat.getDrawable(resources, R.drawable.ic_send_mail, null)
                            )
                            , "confirmation"
                        )

                        // Clearing these flags on the state object means that rendering the same
                        // object again takes the form branch instead of showing the dialog twice.
                        isLead = false
                        registerOK = false
                        buttonEnable = false
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Hiding the loader dismisses the navigator's current dialog rather than looking one up by the
     * loading tag.
     */
    override fun handleTransition(transition: RegisterState2) {
        when (transition) {
            is RegisterState2.Loading -> {
                if (transition.toShow) {
                    navigator.showDialog(LoadingDialogFragment(), "loading")
                } else {
                    navigator.currentDialog()?.dismiss()
                }
            }
            is RegisterState2.Open -> {
                // The legal terms dialog edits the state's consent lists and reports back through
                // onConsentsUpdated.
                consentList = viewModel.state.listCons
                oppositeList = viewModel.state.listOposition
                navigator.showDialog(
                    LegalTermsDialog(LegalTermsViewEntry.PrivacyPreferencesTerms(consentList, oppositeList)),
                    "legalTerms"
                )
                busy = true
            }
            is RegisterState2.Error -> {
                // Code 12 gets the user-exists texts with the send-mail icon; any other code gets
                // the unexpected-error texts with no icon. Both dialogs share one tag.
                navigator.showDialog(
                    if (transition.code == 12)
                        ErrorDialog(
                            resources.getString(R.string.register_error_title_user_exist),
                            resources.getString(R.string.register_error_description_user_exist),
                            resources.getString(R.string.login_btn),
                            ResourcesCompat.getDrawable(resources, R.drawable.ic_send_mail, null)
                        )
                    else ErrorDialog(
                        resources.getString(R.string.register_error_unexpected_title),
                        resources.getString(R.string.register_error_unexpected_subtitle),
                        resources.getString(R.string.login_btn),
                        null
                    ), "error_user_registered"
                )
            }
            is RegisterState2.Idle -> {
                // Idle navigates to the login screen with an empty argument bundle.
                findNavController().navigate(R.id.action_registerFragment_to_loginFragment, Bundle(), null)
            }
            else -> {}
        }
    }

    /**
     * Only request code 101 is passed to callbackManager; other codes are ignored here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 101) {
            callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Receives the lists edited in the legal terms dialog, and both go to the view model in a
     * single update.
     */
    override fun onConsentsUpdated(
        listConsent: ArrayList<ConsentItem>,
        listOpposite: ArrayList<ConsentItem>
    ) {
        viewModel.updatePreferences(listConsent, listOpposite)
    }

    companion object {
        /**
         * Used as the hour, minute and second when the picked birthday is stored.
         */
        private const val DEFAULT_VALUE = 0
    }

    /**
     * Records the alert in analytics, then pops the screen off the back stack before dismissing
     * the dialog.
     */
    override fun onConfirmationDismiss(dialog: RadioFragment) {
        analytics.trackAlert(
            section = "Se envió un email de confirmación",
            button = "Aceptar",
            alertDialog = true
        )
        findNavController().popBackStack()
        dialog.dismiss()
    }

    /**
     * Dismissing an error dialog also closes the register screen, not just the dialog.
     */
    override fun onErrorDialogDismiss(dialog: ErrorDialog) {
        findNavController().popBackStack()
        dialog.dismiss()
    }
}
