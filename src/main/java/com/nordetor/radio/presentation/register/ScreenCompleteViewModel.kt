/*
 * Finishes a sign-up made with a social account by chaining three use cases through their
 * observers. A register result leads to a welcome mail. The mail's result, whether success or
 * error, starts the social login. A login result ends the flow with a home navigation or an error.
 * Every step reads and writes one shared state object, so setupInitialValues must fill the email
 * and social ids before the chain runs. onCleared detaches every observer and callback.
 */
package com.nordetor.radio.presentation.register

import analytics2.AnalyticsTracker
import auth.LoginUseCase
import mail.SendMailUseCase
import base.BaseViewModel
import com.google.android.gms.internal.measurement.c1_2
import consent.ConsentItem
import app.ordering.Observable
import app.ordering.UserPreferences
import app.business.ContentError
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.LoginResponse
import registration.RegisterUseCase
import app.validation.BlankValidator
import android.app.Activity
import com.prisaradio.replicapp.m80.R

class ScreenCompleteViewModel(val validateEmpty: BlankValidator,
                              val login: LoginUseCase,
                              val sendMail: SendMailUseCase,
                              val getSharedPreferences: UserPreferences,
                              val register: RegisterUseCase,
                              val analyticsManager: AnalyticsTracker): BaseViewModel<RegisterState3, RegisterTransition>(analyticsManager){

    /**
     * Resolved once, on first access: it reuses a Register already held by stateLiveData, or else
     * starts a default one. Later methods change this same object in place and then publish it
     * again.
     */
    val registerState by lazy { this.stateLiveData.value as? RegisterState3.Register ?: RegisterState3.Register() }

    /**
     * Holds the preference list last passed to setupInitialValues.
     */
    var itemList: List<ConsentItem> = emptyList()

    /**
     * Each launch replaces this reference, so only the latest job can be cancelled.
     */
    var coroutineJob: Job? = null

    init {
        register.observer = object: Observable.Observer<LoginResponse> {
            override fun onValue(data: LoginResponse) {
                coroutineJob = launch {
                    // Send the welcome mail, then record the registration
                    val country = getSharedPreferences.getCountry()
                    // With no stored country, no mail is sent and the flow ends with Dismiss, then
                    // Error, in that order.
                    if(country == null) {
                        transitionLiveData.setValue( RegisterTransition.Dismiss)
                        transitionLiveData.setValue( RegisterTransition.Error)
                    } else {
                        // The outcome arrives in sendMail.observer, which goes on to log in.
                        sendMail.observable.sendMail(country.portal, "sendMailBienvenida", c1_2.n(registerState.email), registerState.email)
                        // Recorded as soon as the mail is requested, without waiting for its
                        // result.
                        analyticsManager.trackRegistration("registro_ok", "Google")
                        getSharedPreferences.setStationProfileUser(getSharedPreferences.getStationProfileName())
                    }
                }
            }

            override fun onError(data: ContentError) {
                // Cancels the job started by an earlier onValue, if there was one.
                coroutineJob?.cancel()
                // Error code 12 goes down exactly the same path as a successful registration.
                if(data.code == 12) {
                    coroutineJob = launch {
                        // Send the welcome mail, then record the registration
                        val country = getSharedPreferences.getCountry()
                        if(country == null){
                            transitionLiveData.setValue( RegisterTransition.Dismiss)
                            transitionLiveData.setValue( RegisterTransition.Error)
                        }else{
                            sendMail.observable.sendMail(country.portal, "sendMailBienvenida", c1_2.n(registerState.email), registerState.email)
                            analyticsManager.trackRegistration("registro_ok", "Google")
                            getSharedPreferences.setStationProfileUser(getSharedPreferences.getStationProfileName())
                        }
                    }
                } else {
                    // Any other error code ends the flow.
                    transitionLiveData.setValue(RegisterTransition.Dismiss)
                    transitionLiveData.setValue(RegisterTransition.Error)
                }
            }
        }

        // The last step of the chain.
        login.observer = object: Observable.Observer<LoginResponse> {
            override fun onValue(data: LoginResponse) {
                getSharedPreferences.setLogged(true)
                transitionLiveData.setValue( RegisterTransition.Dismiss)
                transitionLiveData.setValue( RegisterTransition.NavigateHome)
                analyticsManager.trackRegistration("login_ok", "Google")
                getSharedPreferences.setStationProfileUser(getSharedPreferences.getStationProfileName())
            }

            override fun onError(data: ContentError) {
                getSharedPreferences.setLogged(false)
                transitionLiveData.setValue( RegisterTransition.Dismiss)
                transitionLiveData.setValue( RegisterTransition.Error)
            }
        }

        // Both branches log in, so a failed welcome mail does not block the login.
        sendMail.observer = object: Observable.Observer<LoginResponse> {
            override fun onValue(data: LoginResponse) {
                loginByRS(registerState.email, registerState.userId, registerState.idSocial, registerState.tokenSocial)
            }

            override fun onError(data: ContentError) {
                loginByRS(registerState.email, registerState.userId, registerState.idSocial, registerState.tokenSocial)
            }
        }


    }


    /**
     * After this, the use cases hold no observer or callback of this ViewModel. For login, the
     * callback is cleared on its repository.
     */
    override fun onCleared() {
        super.onCleared()
        register.observer = null
        register.observable.setCallback(null)
        sendMail.observer = null
        sendMail.observable.setCallback(null)
        login.observer = null
        login.repository.setCallback(null)
    }

    /**
     * Only the birthday flags and the conditions checkbox count here; the mail and password flags
     * are ignored. For example, birthdayEmpty=false and birthdayCorrect=true with the conditions
     * unticked gives false, and ticking them gives true.
     */
    fun updateButtonEnabled() {
        registerState.buttonEnable = !registerState.birthdayEmpty
                && registerState.birthdayCorrect
                && registerState.conditionsSelected
        // Republishes the same mutated object.
        stateLiveData.setValue(registerState)
    }

    /**
     * Reads its arguments from registerState at call time, so they are only as current as
     * setupInitialValues left them.
     */
    fun loginByRS(mail: String, snuserid: String, idSocial: String,tokenSocial: String) {
        coroutineJob = launch {
            login.loginByRS(c1_2.n(mail), mail, snuserid, idSocial, tokenSocial)
        }
    }

    /**
     * The JVM getter of registerState is already named getRegisterState, so this function takes
     * another JVM name to avoid the clash.
     */
    @JvmName("fetchRegisterState")
    fun getRegisterState() = registerState

    /**
     * Returns the same object as registerState.
     */
    val currentState get() = registerState

    /**
     * Later analytics events are tagged with this section.
     */
    fun setScreenName() {
        analyticsManager.section = "Onboarding"
    }

    /**
     * Keeps the social account's data and the offered consents. A birthday given by the account
     * counts as checked, and the lists start with the default "robinson3"/"robinson" items unselected.
     */
    fun setupInitialValues(
        activity: Activity, preferences: List<ConsentItem>, birthday: String, email: String,
        userId: String, idSocial: String, tokenSocial: String
    ) {
        itemList = preferences
        registerState.email = email
        registerState.userId = userId
        registerState.idSocial = idSocial
        registerState.tokenSocial = tokenSocial
        // With an empty birthday, the birthday flags and consent lists keep their defaults, so the
        // button stays disabled.
        if (birthday.isNotEmpty()) {
            registerState.birthdayEmpty = false
            registerState.birthdayCorrect = true
            registerState.listCons = arrayListOf(ConsentItem("robinson3", "consentimiento",
                activity.getString(R.string.register_preference_default_consent), "", false))
            registerState.listOposition = arrayListOf(ConsentItem("robinson", "oposicion",
                activity.getString(R.string.register_preference_default_opposite), "", false))
            // Items typed "consentimiento" go after the default consent item, and every other type
            // goes to the opposition list.
            preferences.forEach {
                if (it.type == "consentimiento") registerState.listCons.add(it) else registerState.listOposition.add(it)
            }
        }
        // Recomputes the button now that the birthday flags may have changed.
        updateButtonEnabled()
    }
}
