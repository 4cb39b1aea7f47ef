/*
 * Drives the login screen by keeping one mutable LoginState.Login, reposted through stateLiveData
 * after each change, and by posting LoginEvent values through transitionLiveData for one-shot
 * outcomes. login() launches a coroutine that calls LoginUseCase, and init registers this class as
 * that use case's callback, so results come back through onValue and onError. init also wires the
 * mail-sending and preferences use cases: mail results only hide the loader, while preference
 * results are turned into consent items and stored. A successful login marks the user as logged
 * in, picks the next step, tracks analytics and clears a matching pre-registered entry. onCleared
 * unregisters every callback.
 */
package com.nordetor.radio.presentation.login.loginuserpassword

import analytics2.AnalyticsTracker
import base.BaseViewModel
import app.business.ContentError
import com.google.android.gms.internal.measurement.c1_2
import consent.ConsentItem
import app.ordering.Observable
import app.ordering.UserPreferences
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.LoginResponse
import prefs.PreferencesUseCase
import usecase.LoginUseCase
import usecase.SendMailUseCase
import app.validation.BlankValidator
import app.validation.EmailValidator
import app.auth.sendMailContinuation

class LoginViewModel(
    private val validationMail: EmailValidator,
    private val validationEmpty: BlankValidator,
    private val login: LoginUseCase,
    private val sendMail: SendMailUseCase,
    private val preferences: PreferencesUseCase,
    private val getSharedPreferences: UserPreferences,
    private val analyticsManager: AnalyticsTracker
) : BaseViewModel<LoginState, LoginEvent>(analyticsManager), Observable.Observer<LoginResponse> {

    var rememberMe = false
    var reactivationJob: Job? = null
    val validator: BlankValidator get() = validationEmpty
    val emailValidator: EmailValidator get() = validationMail
    val userSession: UserPreferences get() = getSharedPreferences
    val sendMailUseCase: SendMailUseCase get() = sendMail
    private var loginJob: Job? = null
    private var hintShown = false
    var preferenceList: List<ConsentItem> = emptyList()
    /**
     * Resolved on first access: it reuses the Login already held in stateLiveData, or else creates
     * a default one, and every later method mutates this same instance before reposting it.
     */
    val state: LoginState.Login by lazy {
        stateLiveData.value as? LoginState.Login ?: LoginState.Login()
    }

    init {
        analyticsManager.section = "Onboarding"
        // Sending mail only hides the loader, whether it succeeds or fails.
        sendMail.callback = object : Observable.Observer<LoginResponse> {
            override fun onValue(data: LoginResponse) {
                transitionLiveData.setValue(LoginEvent.Loading(false))
            }

            override fun onError(data: ContentError) {
                transitionLiveData.setValue(LoginEvent.Loading(false))
            }

        }

        login.callback = this

        preferences.callback = object : Observable.Observer<List<Any>> {
            override fun onValue(data: List<Any>) {
                // Consents are only stored here; no event is posted on success, but a failure
                // posts Error(0).
                val list = ConsentItem.build(data)
                preferenceList = list
            }

            override fun onError(data: ContentError) {
                transitionLiveData.setValue(LoginEvent.Error(0))
            }

        }
    }

    /**
     * Detaches the callbacks from each use case and its repository, so results that arrive after
     * clearing no longer reach this ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        login.callback = null
        login.repository.setCallback(null)
        sendMail.callback = null
        sendMail.repository.setCallback(null)
        preferences.callback = null
        preferences.repository.setCallback(null)
    }

    override fun onValue(data: LoginResponse) {
        transitionLiveData.setValue(LoginEvent.Loading(false))
        state.loginOK = true
        getSharedPreferences.setLogged(true)
        // With no born date, only the first success in this ViewModel yields MailRequired, because
        // hintShown is set then. Every later success yields Ready.
        transitionLiveData.setValue(if (getSharedPreferences.getBornDate().isNullOrEmpty() && !hintShown) {
            hintShown = true
            LoginEvent.MailRequired
        } else {
            LoginEvent.Ready
        })
        val params = analyticsManager.createEventParams("login_ok")
        params["nordetor.tipologin"] = "Basico"
        analyticsManager.trackEvent("login_ok", params)
        getSharedPreferences.setStationProfileUser(getSharedPreferences.getStationProfileName())
        // A pre-registered user logging in for the first time counts as a registration
        if (getSharedPreferences.getPreRegisteredUsers().contains(getSharedPreferences.emailUser)) {
            analyticsManager.trackRegistration("registro_ok", "Basico")
            (getSharedPreferences.emailUser ?: "").takeIf { it.isNotEmpty() }?.let { emailUser ->
                getSharedPreferences.getPreRegisteredUsers().toMutableSet().let { oldUsers ->
                    oldUsers.remove(emailUser)
                    getSharedPreferences.preferences.editor.putStringSet("preRegisteredUsers", oldUsers).apply()
                }
            }
            getSharedPreferences.setStationProfileUser(getSharedPreferences.getStationProfileName())
        }
    }

    fun updateValidation(mail: String?, password: String?) {
        // The button is enabled only when both fields are non-blank. The clicked and loginOK flags
        // are reset so that an earlier failure flag is cleared.
        state.buttonLoginEnable = !validationEmpty.isBlank(mail) && !validationEmpty.isBlank(password)
        state.clicked = false
        state.loginOK = true
        stateLiveData.setValue(state)
    }

    override fun onError(data: ContentError) {
        state.loginOK = false
        state.clicked = false
        state.error = data.code
        getSharedPreferences.setLogged(false)
        // Cancelling the job lets the next login() call start a new request.
        loginJob?.cancel(null)
        // Each also block runs before the outer setValue. For code 1, Loading(false) is posted and
        // then Finished. For codes 4 and 5, Error(0) comes before Loading(false), and for code 16,
        // Error(16) comes first. Only codes 2, 3 and 15 repost the form, with loginOK left false.
        transitionLiveData.setValue(when (data.code) {
            1 -> LoginEvent.Finished.also { transitionLiveData.setValue(LoginEvent.Loading(false)) }
            2 -> LoginEvent.Loading(false).also { stateLiveData.setValue(state) }
            3, 15 -> LoginEvent.Loading(false).also { stateLiveData.setValue(state) }
            4, 5 -> LoginEvent.Loading(false).also {
                transitionLiveData.setValue(LoginEvent.Error(0))
                state.loginOK = true
            }
            16 -> LoginEvent.Loading(false).also {
                transitionLiveData.setValue(LoginEvent.Error(16))
            }
            else -> LoginEvent.Loading(false).also {
                state.loginOK = true
                transitionLiveData.setValue(LoginEvent.Error(0))
            }
        })
    }

    fun currentForm(): LoginState.Login = state

    /** Shows the state, then loads the consents offered if the server asks for preferences. */
    fun initializeLoginFlow() {
        stateLiveData.value = state
        getSharedPreferences.getSelectedProfile()?.let { preferences.fetchPreferences(it.portal) }
    }

    fun seePassword() {
        state.passVisible = !state.passVisible
        stateLiveData.value = state
    }

    fun onResetPassword() {
        transitionLiveData.value = LoginEvent.Success
    }

    fun setRememberUser(remember: Boolean) {
        rememberMe = remember
    }

    /** Marks the login click on a mail that failed the local check, so the screen shows the error. */
    fun checkEmailField(mail: String) {
        state.mailCorrect = validationMail.isValidEmail(mail)
        state.clicked = true
        stateLiveData.value = state
    }

    suspend fun sendActivationEmail(email: String) = sendMailContinuation(this, email)

    fun login(mail: String, text: String) {
        // Taps are ignored while a login job is active, so only one request runs at a time.
        if (loginJob?.isActive != true) {
            loginJob = launch {
                // The loader is shown before the use case is invoked, and onValue or onError hides
                // it later. The FCM token is requested only after invoke returns.
                transitionLiveData.setValue(LoginEvent.Loading(true))
                // The result of c1_2.n on the mail is passed next to the plain mail as the third
                // argument.
                val encryptMail = c1_2.n(mail)
                login.invoke(mail, text, encryptMail, rememberMe)
                getSharedPreferences.fcmToken()
           }
        }
    }
}
