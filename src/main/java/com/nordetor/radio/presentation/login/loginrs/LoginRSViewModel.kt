/*
 * Drives the social login: a Google sign-in result or stored form data goes to the login use case,
 * and its success or error comes back through the observers set in init. Error code 7 fetches
 * consent preferences and moves to registration. Code 8 attaches the social account and then
 * retries the login with the same form data. Any other code resets to step 0. The pendingAction
 * field tells the shared preferences observer which flow asked for preferences, and a listener on
 * the login-required flag is started in init and stopped in onCleared.
 */
package com.nordetor.radio.presentation.login.loginrs

import account.AttachRsUseCase
import prefs.PreferencesUseCase
import analytics2.AnalyticsTracker
import androidx.fragment.app.Fragment
import app.signin.GoogleSignInLauncher
import app.signin.UiState
import model.LoginResponse
import base.BaseViewModel
import app.business.ContentError
import com.google.android.gms.internal.measurement.c1_2
import consent.ConsentItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import login.LoginUseCase
import app.newslist.NewsListViewModel
import app.ordering.Observable.Observer
import app.ordering.UserPreferences
import remote.ListenerRegistration
import remote.LoginRequiredListener

/**
 * [BaseViewModel] handling the social network login / registration flow
 */
class LoginRSViewModel(
    private val login: LoginUseCase,
    private val attachRS: AttachRsUseCase,
    val getSharedPreferences: UserPreferences,
    private val preferences: PreferencesUseCase,
    private val observeIsLoginRequired: NewsListViewModel,
    private val analyticsManager: AnalyticsTracker
) : BaseViewModel<LoginRSState, ViewState>(analyticsManager), Observer<LoginResponse> {

    /**
     * Records which flow started the current preferences fetch, so the preferences observer knows
     * whether to emit a registration screen or a preferences screen.
     */
    enum class PendingAction { NONE, USER_PASS, SOCIAL_NETWORK }

    private var pendingAction = PendingAction.NONE

    /**
     * The running login, attach or code 7 preferences coroutine; it is replaced by each new one
     * started here.
     */
    var loginJob: Job? = null

    /**
     * Resolved once, on first access: the LoginRS held by the live data if there is one, otherwise
     * a new default instance. Its var fields are then changed in place by loginByRS and read back
     * by the retry paths.
     */
    val currentState: LoginRSState.LoginRS by lazy { stateLiveData.value as? LoginRSState.LoginRS ?: LoginRSState.LoginRS() }

    init {
        // A successful attach retries the social login with the form data stored in currentState;
        // a failed attach shows step 6.
        attachRS.observer = object : Observer<LoginResponse> {

            override fun onValue(data: LoginResponse) {
                transitionLiveData.value = ViewState.Loading(false)
                loginByRS(
                    birthday = currentState.birthday,
                    mail = currentState.mail,
                    tokenSocial = currentState.token,
                    snuserid = currentState.snuserid,
                    idSocial = currentState.idSocial
                )
            }

            override fun onError(data: ContentError) {
                transitionLiveData.value = ViewState.Loading(false)
                transitionLiveData.value = ViewState.Step(6)
            }
        }

        // This view model itself takes login results, through onValue and onError below.
        login.observer = this

        preferences.observer = object : Observer<List<Any>> {

            override fun onValue(data: List<Any>) {
                // The same preferences result means different things per flow, which is why
                // pendingAction is set before each fetch.
                when (pendingAction) {
                    PendingAction.SOCIAL_NETWORK -> {
                        val consentList = ConsentItem.build(data)
                        // On the social path the stored form data and the consent items built from
                        // the result go to the screen together, and registration start is tracked.
                        transitionLiveData.value = ViewState.LoginAccepted(
                            currentState.birthday,
                            currentState.mail,
                            currentState.snuserid,
                            currentState.idSocial,
                            currentState.token,
                            consentList
                        )
                        transitionLiveData.value = ViewState.Loading(false)

                        analyticsManager.trackRegistration(
                            "inicio_registro",
                            "Google"
                        )
                        getSharedPreferences.setStationProfileUser(getSharedPreferences.getStationProfileName())
                    }

                    PendingAction.USER_PASS -> {
                        val consentList = ConsentItem.build(data)
                        transitionLiveData.value = ViewState.ShowPreferences(consentList)
                        transitionLiveData.value = ViewState.Loading(false)
                    }

                    else -> {
                        // Nothing to do
                    }

                }

                // Cleared after every result, so a later result nobody asked for falls into the
                // no-op branch.
                pendingAction = PendingAction.NONE
            }

            override fun onError(data: ContentError) {
                resetState()
                transitionLiveData.value = ViewState.Loading(false)
                pendingAction = PendingAction.NONE
            }
        }

        analyticsManager.section = "Onboarding"

        // The flag says whether login is required; the skip option is shown only when it is not,
        // hence the negation.
        val onLoginRequired = { enable: Boolean ->
            transitionLiveData.value = ViewState.SkipLogin(!enable)
        }

        // Start listening to the login-required flag
        if (!observeIsLoginRequired.loaded) {
            val repository = observeIsLoginRequired.repository
            // The repository's listening flag stops a second listener from being registered on the
            // same repository.
            if (!repository.listening) {
                val listener = LoginRequiredListener(onLoginRequired, repository)
                // Example: a base URL of /radio gives the path /radio/required.
                val path = repository.config.getBaseUrl() + "/required"
                val reference = repository.database.child(path)
                val registration = ListenerRegistration(reference, listener)
                repository.registration = registration
                registration.start(false)
                repository.listening = true
            }
            observeIsLoginRequired.loaded = true
        }
    }

    override fun onCleared() {
        super.onCleared()

        // Each use case is detached in two ways, by dropping its observer and by clearing its
        // requester callback.
        login.observer = null
        login.requester.setCallback(null)

        preferences.observer = null
        preferences.requester.setCallback(null)

        attachRS.observer = null
        attachRS.requester.setCallback(null)

        // Stop listening to the login-required flag
        if (observeIsLoginRequired.loaded) {
            val repository = observeIsLoginRequired.repository
            if (repository.listening) {
                repository.registration?.stop()
                repository.registration = null
                repository.listening = false
            }
            observeIsLoginRequired.loaded = false
        }
    }

    /**
     * Login success: hide the loader, mark the user as logged in, return the screen to idle and
     * report login_ok with the login type set to Google.
     */
    override fun onValue(data: LoginResponse) {
        transitionLiveData.value = ViewState.Loading(false)
        getSharedPreferences.setLogged(true)
        transitionLiveData.value = ViewState.Idle
        val params = analyticsManager.buildBaseParams("login_ok")
        params["nordetor.tipologin"] = "Google"
        analyticsManager.sendEvent("login_ok", params)
        getSharedPreferences.setStationProfileUser(getSharedPreferences.getStationProfileName())
    }

    fun loginByRS(
        birthday: String,
        mail: String,
        tokenSocial: String,
        snuserid: String,
        idSocial: String
    ) {
        // The arguments are stored before the call so that the error handlers for codes 7 and 8
        // and the attach observer can reuse them.
        with(currentState) {
            this.mail = mail
            this.snuserid = snuserid
            this.idSocial = idSocial
            token = tokenSocial
            this.birthday = birthday
        }

        // The loader is shown inside the coroutine, just before the login use case is called.
        loginJob = launch {
            transitionLiveData.value = ViewState.Loading(true)
            login.loginRS(c1_2.n(mail), mail, snuserid, idSocial, tokenSocial)
        }
    }

    /** Logs in again as the remembered user (see UserPreferences.loadCredentials). */
    suspend fun loginByUserPass(userId: String) {
        // Shows the loader before the suspending login call; this method itself never hides it.
        transitionLiveData.value = ViewState.Loading(true)
        login(userId, c1_2.n(userId))
    }

    fun handleAction(transition: ViewState) {
        // Lets the screen push any ViewState straight into the transition stream.
        transitionLiveData.value = transition
    }

    fun onLaterClicked() {
        transitionLiveData.value = ViewState.Idle
        analyticsManager.trackButtonClick("Registro en otro momento", "En otro momento", true)
    }

    fun onClosePressed() {
        transitionLiveData.value = ViewState.Idle
    }

    fun onLoginClicked() {
        transitionLiveData.value = ViewState.Hidden
        analyticsManager.trackButtonClick("Inicio sesi\u00f3n", "Basico", true)
    }

    /** The screen starts the Google sign-in on GoogleSignIn. */
    fun onGoogleClicked() {
        transitionLiveData.value = ViewState.GoogleSignIn
        analyticsManager.trackButtonClick("Inicio sesi\u00f3n", "Google", true)
    }

    /** Signs in with Google from [fragment]'s activity; the account then logs in here. */
    fun onUserRegister(fragment: Fragment) {
        GoogleSignInLauncher.getInstance().startSignIn(fragment.activity, ::onSignInResult)
    }

    /** A Google account (mail, ID token, account id) logs in as a social user; a failed sign-in resets the screen. */
    fun onSignInResult(state: UiState) {
        // Message2 carries title as the mail, message as the ID token and buttonLabel as the
        // account id. Missing values become empty strings, and the birthday is left empty.
        if (state is UiState.Message2) {
            loginByRS(birthday = "", mail = state.title ?: "", tokenSocial = state.message ?: "",
                snuserid = state.buttonLabel ?: "", idSocial = GOOGLE_NETWORK)
        } else if (state === UiState.Error) {
            resetState()
        }
    }

    fun onRegisterClicked() {
        // Does nothing when no profile is stored. Otherwise it fetches preferences for the
        // profile's portal in the USER_PASS flow, whose result shows the preferences screen.
        getSharedPreferences.getCurrentUserProfile()?.let { profile ->
            launch {
                pendingAction = PendingAction.USER_PASS
                transitionLiveData.value = ViewState.Loading(true)
                preferences.fetchPreferences(profile.portal)
            }
        }
    }

    override fun onError(data: ContentError) {
        // Any login error first marks the user as logged out, whatever its code.
        getSharedPreferences.setLogged(false)
        when (data.code) {
            // Code 7 moves to registration: the running job is cancelled and preferences are
            // fetched in the SOCIAL_NETWORK flow. With no stored profile, nothing further happens
            // here.
            7 -> {
                getSharedPreferences.getCurrentUserProfile()?.let { profile ->
                    loginJob?.cancel()
                    loginJob = launch {
                        pendingAction = PendingAction.SOCIAL_NETWORK
                        preferences.fetchPreferences(profile.portal)
                    }
                }
            }

            8 -> {
                // Code 8 attaches the social account using the form data copied out of
                // currentState here; a successful attach then calls loginByRS again with that
                // data.
                val hashedMail = c1_2.n(currentState.mail)
                val email = currentState.mail
                val userId = currentState.snuserid
                val socialId = currentState.idSocial
                val token = currentState.token
                loginJob = launch {
                    attachRS.attach(hashedMail, email, userId, socialId, token)
                }
            }

            else -> {
                val needsPrivacyAlert =
                    (data.code == 4 || data.code == 5)
                // Every other code returns the screen to step 0, hides the loader and cancels the
                // running login job.
                resetState()
                if (needsPrivacyAlert) {
                    transitionLiveData.value = ViewState.Loading(false)

                    loginJob?.cancel()
                } else {
                    transitionLiveData.value = ViewState.Loading(false)

                    loginJob?.cancel()
                }
            }
        }
    }

    companion object {
        /** The social network id the user service is given for Google accounts. */
        const val GOOGLE_NETWORK = "google"
    }

    /**
     * Step 0 is where the failure paths return: generic login errors, a failed preferences fetch
     * and a failed Google sign-in.
     */
    fun resetState() {
        transitionLiveData.value = ViewState.Step(0)
    }

}
