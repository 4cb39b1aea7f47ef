/*
 * Drives the registration form. Input methods change one shared RegisterState.Register object,
 * work out again whether the submit button is enabled, and re-post the object on stateLiveData.
 * One-off events such as loading, errors and opening the legal texts go out on transitionLiveData.
 * Submitting stores the mail and password and calls RegisterUseCase with the birthday and the
 * consent flags. The observer set up in init answers success, and some service error codes, by
 * launching SendMailUseCase, whose own observer then sets registerOK. onCleared detaches both
 * observers and both repository callbacks.
 */
package com.nordetor.radio.presentation.register

import analytics2.AnalyticsTracker
import app.base.BaseViewModel
import app.business.ContentError
import app.ordering.Observable
import app.ordering.UserPreferences
import consent.ConsentItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mail.SendMailUseCase
import registration.RegisterUseCase
import model.LoginResponse
import app.validation.BlankValidator
import app.validation.EmailValidator
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import app.validation.PasswordValidator

class RegisterViewModel(
    private val register: RegisterUseCase,
    val validationMail: EmailValidator,
    val validationEmpty: BlankValidator,
    private val getSharedPreferences: UserPreferences,
    private val sendMail: SendMailUseCase,
    private val validationPassword: PasswordValidator,
    analyticsManager: AnalyticsTracker
) : BaseViewModel<RegisterState, RegisterState2>(analyticsManager) {

    /**
     * Built on first access from whatever stateLiveData holds at that moment, or a fresh Register
     * if it holds none. After that, every getState6 call returns this same object, so changes are
     * made in place and then re-posted.
     */
    private val stateLazy: Lazy<RegisterState.Register> = lazy {
        stateLiveData.value as? RegisterState.Register
            ?: RegisterState.Register()
    }

    override fun isScreenTrackingEnabled() = true
    /**
     * Only the single-list updatePreferences sets this full list; the two-list overload leaves it
     * unchanged.
     */
    var preferences: List<ConsentItem> = emptyList()
    private val analyticsManager8 = analyticsManager

    /**
     * Holds the most recently launched job; each new launch overwrites it, so only the latest job
     * can be cancelled through it.
     */
    var callbackJob: Job? = null

    init {
        // The section is set before the start event in init is built, so that event's base
        // parameters can include it.
        analyticsManager.section = "Onboarding"
        register.observer = object : Observable.Observer<LoginResponse> {
            override fun onValue(data: LoginResponse) {
                // The mail is sent only when a country is stored. onRegisterSuccess and the
                // pre-registered entry run in either case.
                callbackJob = launch {
                    getSharedPreferences.getCountry()?.let {
                        sendMail.invoke(
                            it.portal, "sendMailActivate",
                            email
                        )
                    }
                    onRegisterSuccess()
                    getSharedPreferences.addPreRegisteredUser(email)
                }
            }

            override fun onError(data: ContentError) {
                // Clears any earlier success mark before the error code is handled.
                getState6().registerOK = false
                // Cancels the latest job before a branch below may start a new one.
                callbackJob?.cancel(null)
                // Posts a Loading with no argument, unlike the Loading(true) posted when a request
                // starts.
                transitionLiveData.setValue(RegisterState2.Loading())
                when (data.code) {
                    // Lead without a completed account: send the confirmation mail with the consent details
                    10 -> {
                        // Marks the user as a lead in the state. This branch alone also sends the
                        // password and the four consent values.
                        getState6().isLead = true
                        callbackJob = launch {
                            getSharedPreferences.getCountry()?.let {
                                sendMail.invoke(
                                    it.portal, "sendMailConfirm",
                                    email, password,
                                    getSelectedIds(),
                                    isRobinsonSelected(),
                                    isRobinson3Selected(),
                                    isTitularSelected()
                                )
                            }
                            onRegisterSuccess()
                            getSharedPreferences.addPreRegisteredUser(email)
                        }
                    }
                    // Account pending activation: send the confirmation mail for activation
                    11 -> {
                        callbackJob = launch {
                            getSharedPreferences.getCountry()?.let {
                                sendMail.invoke(
                                    it.portal, "sendMailConfirm", email, "activation",
                                )
                            }
                            onRegisterSuccess()
                            getSharedPreferences.addPreRegisteredUser(email)
                        }
                    }
                    // The service code is passed unchanged to the screen as the error value.
                    12 -> {
                        transitionLiveData.setValue(
                            RegisterState2.Error(
                                12
                            )
                        )
                    }
                    // Mail or password rejected by the service
                    13, 14 -> {
                        // Both fields are marked wrong at once, so updateValidity would then keep
                        // the button disabled.
                        getState6().passwordCorrect = false
                        getState6().mailCorrect = false
                        stateLiveData.setValue(getState6())
                    }
                    else -> {
                        // Every other code, and any unlisted one, becomes the generic error 0.
                        transitionLiveData.setValue(RegisterState2.Error(0))
                    }
                }
            }
        }


        // A successful mail marks registerOK, re-posts the state and posts Loading().
        sendMail.observer = object : Observable.Observer<LoginResponse> {
            override fun onValue(data: LoginResponse) {
                getState6().registerOK = true
                stateLiveData.setValue(getState6())
                transitionLiveData.setValue(RegisterState2.Loading())
            }

            override fun onError(data: ContentError) {
                transitionLiveData.setValue(RegisterState2.Error(0))
            }
        }

        // Sent once for each ViewModel instance, when it is created.
        AnalyticsTracker.sendEvent("inicio_registro", analyticsManager.buildBaseParams("inicio_registro"))
    }

    /**
     * Joins the ids of the selected items with "_": oppositions first, then consents, skipping
     * robinson, titular and robinson3, which are sent as separate flags. Example: oppositions a
     * (selected), robinson (selected), b (not selected) and consents c (selected), robinson3
     * (selected) give "a_c". With nothing selected the result is "".
     */
    private fun getSelectedIds(): String {
        var solution = ""
        for (item in getState6().listOposition) {
            if (!item.idAuto.equals("robinson", ignoreCase = true) &&
                !item.idAuto.equals("titular", ignoreCase = true) &&
                item.selected
            ) {
                solution += if (solution.isEmpty()) item.idAuto else "_${item.idAuto}"
            }
        }
        for (item in getState6().listCons) {
            if (!item.idAuto.equals("robinson3", ignoreCase = true) && item.selected) {
                solution += if (solution.isEmpty()) item.idAuto else "_${item.idAuto}"
            }
        }
        return solution
    }

    /**
     * Returns "1" or "0" as text, matching the other flag helpers; items are compared ignoring
     * case.
     */
    private fun isTitularSelected(): String {
        for (item in getState6().listOposition) {
            if (item.idAuto.equals("titular", ignoreCase = true) && item.selected) {
                return "1"
            }
        }
        return "0"
    }

    private fun isRobinsonSelected(): String {
        for (item in getState6().listOposition) {
            if (item.idAuto.equals("robinson", ignoreCase = true) && item.selected) {
                return "1"
            }
        }
        return "0"
    }

    private fun isRobinson3Selected(): String {
        for (item in getState6().listCons) {
            if (item.idAuto.equals("robinson3", ignoreCase = true) && item.selected) {
                return "1"
            }
        }
        return "0"
    }

    override fun onCleared() {
        super.onCleared()
        // After clearing, no callback of this ViewModel stays attached to either use case or its
        // repository.
        register.observer = null
        register.repository.setCallback(null)
        sendMail.observer = null
        sendMail.repository.setCallback(null)

    }


    /**
     * Set only on submit and read later by the observers when they build the mails.
     */
    private var email = ""

    private var password = ""

    fun getState6(): RegisterState.Register = stateLazy.value

    val state: RegisterState.Register get() = getState6()

    /** Names the shared register click listeners use for the form state, its check and the tracker. */
    fun getRegisterForm() = getState6()
    fun fetchState() = getState6()
    fun validateForm() = updateValidity()
    val analyticsTracker: AnalyticsTracker get() = analyticsManager8

    /**
     * Stays "" until a birthday parses, and keeps the last parsed value when later input fails.
     */
    private var bornDate = ""

    /** The consents offered by the service, split into consents and oppositions. */
    fun updatePreferences(list: List<ConsentItem>) {
        preferences = list
        // Only an exact, case-sensitive "consentimiento" type goes to consents; every other type
        // becomes an opposition. Each list is a new ArrayList.
        getState6().listCons = ArrayList(list.filter { it.type == "consentimiento" })
        getState6().listOposition = ArrayList(list.filter { it.type != "consentimiento" })
    }

    fun updatePreferences(listConsent: ArrayList<ConsentItem>, listOpposite: ArrayList<ConsentItem>) {
        getState6().listCons = listConsent
        getState6().listOposition = listOpposite
    }

    fun updateOpenLegals() = transitionLiveData.setValue(RegisterState2.Open())

    fun updateOpenLegalsPreferences() = updateOpenLegals()

    fun updateBoxConfirm(selected: Boolean) {
        getState6().conditionsSelected = selected
        updateValidity()
    }

    /** Reads a dd/MM/yyyy birthday: it must not be in the future and the user must be 14 or older. */
    fun updateDate(text: String) {
        // When the text is blank, birthdayCorrect keeps its old value and only birthdayEmpty
        // blocks the button.
        getState6().birthdayEmpty = validationEmpty.isBlank(text)
        if (!getState6().birthdayEmpty) {
            val parsed = try {
                // SimpleDateFormat is lenient by default, so an out-of-range date such as
                // 31/02/2000 rolls over to a real date instead of failing.
                SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(text)
            } catch (e: ParseException) {
                null
            }
            if (parsed == null) {
                getState6().birthdayCorrect = false
            } else {
                val born = Calendar.getInstance().apply { time = parsed }
                val today = Calendar.getInstance()
                // The year difference drops by one while this year's birthday has not yet come.
                // Example: born 15/06/2010, today 10/06/2024 gives 14, the same month and day 10 <
                // 15 lower it to 13, so birthdayCorrect is false and birthday17 is true.
                var age = today[Calendar.YEAR] - born[Calendar.YEAR]
                if (today[Calendar.MONTH] < born[Calendar.MONTH] ||
                    (today[Calendar.MONTH] == born[Calendar.MONTH] &&
                            today[Calendar.DAY_OF_MONTH] < born[Calendar.DAY_OF_MONTH])
                ) age--
                getState6().birthdayCorrect = age >= 14
                getState6().birthday17 = age < 18
                // Stored in ISO form for the register call.
                bornDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(born.time)
            }
        }
        updateValidity()
    }

    fun updateRegisterState(update: UpdateRegisterState) {
        when (update) {
            // Each toggle flips one visibility flag and leaves validity unchanged.
            UpdateRegisterState.TogglePasswordEncryptedTransformation -> getState6().passVisible = !getState6().passVisible
            UpdateRegisterState.TogglePasswordRepeatedEncryptedTransformation ->
                getState6().passRepeatVisible = !getState6().passRepeatVisible
        }
        stateLiveData.setValue(getState6())
    }

    /** Registers the typed mail and password with the chosen consents. */
    fun registerAccept(mail: String, pass: String) {
        email = mail
        password = pass
        val country = getSharedPreferences.getCountry()
        transitionLiveData.setValue(RegisterState2.Loading(true))
        // The call runs in a launched job stored in callbackJob, and bornDate is whatever the last
        // updateDate parsed.
        callbackJob = launch {
            register(country.portal, email, password, bornDate, getSelectedIds(),
                isRobinsonSelected(), isRobinson3Selected(), isTitularSelected())
        }
    }

    /** The register button's job: the typed birthday, mail and password are registered with the chosen consents. */
    suspend fun registerUser(birthday: String, mail: String, pass: String) {
        // Parses the birthday first, so bornDate is current before the call. The request runs in
        // the caller's coroutine.
        updateDate(birthday)
        email = mail
        password = pass
        transitionLiveData.setValue(RegisterState2.Loading(true))
        register(getSharedPreferences.getCountry().portal, email, password, bornDate, getSelectedIds(),
            isRobinsonSelected(), isRobinson3Selected(), isTitularSelected())
    }

    /**
     * Validates and updates current validity
     */
    fun updateValidity() {
        // The button is enabled only when mail and both passwords are filled in, mail and password
        // are correct, the passwords match, the birthday is present and at least 14 years ago, and
        // the conditions box is ticked. Any single failure disables it.
        getState6().buttonEnable = !(getState6().mailEmpty || !getState6().mailCorrect ||
                getState6().passwordEmpty || getState6().passwordRepeatEmpty || !getState6().passwordCorrect ||
                !getState6().passwordEquals || getState6().birthdayEmpty || !getState6().birthdayCorrect ||
                !getState6().conditionsSelected)
        stateLiveData.setValue(getState6())
    }

    fun onRegisterSuccess() {
        // Called from each success path before the pre-registered user is stored.
        analyticsManager8.trackRegistration("pre_registro_ok", "Basico")
        getSharedPreferences.setStationProfileUser(getSharedPreferences.getStationProfileName())
    }
}
