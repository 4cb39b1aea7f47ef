/*
 * Backs the personal data screen. On creation it fills a PersonalDataContent state from
 * UserPreferences (user name, birth date, mail, logged-in flag) and publishes it through
 * stateLiveData. Option presses become PersonalDataEvent values on transitionLiveData, except
 * EMAIL, which runs OnOptionSelectedCoroutine and tracks taps through tapCount and tapJob.
 * doLogout clears the stored user and the downloads before posting DismissEvent.
 */
package com.nordetor.radio.presentation.profile.mydata.personaldata

import analytics2.AnalyticsTracker
import base.BaseViewModel
import downloads.DeleteAllDownloadsUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.PreferenceOption
import app.ordering.UserPreferences

class PersonalDataViewModel(
    private val getSharedPreferences: UserPreferences,
    private val deleteAllDownloads: DeleteAllDownloadsUseCase,
    val analyticsManager: AnalyticsTracker,
) : BaseViewModel<PersonalDataState, PersonalDataEvent>(analyticsManager) {
    var tapJob: Job? = null
    val sessionManager = SessionManager()
    var tapCount = 8

    init {

        // Reuses the existing content state if stateLiveData already holds one; otherwise starts
        // from the defaults.
        val state by lazy { (stateLiveData.value as? PersonalDataState.PersonalDataContent) ?: PersonalDataState.PersonalDataContent() }
        tapCount = 8
        state.alias = getSharedPreferences.preferences.sharedPreferences.getString("userName", "")
            .toString()
        state.birthdate = getSharedPreferences.getBornDate()
            .toString()
        state.email = getSharedPreferences.preferences.sharedPreferences.getString("mail", "")
            .toString()
        state.enabled =
            getSharedPreferences.isLogged()
        stateLiveData.value = state
    }

    /** Ends the session: the user is signed out, downloads are deleted and the host is told. */
    fun doLogout() {
        getSharedPreferences.clearUserId()
        getSharedPreferences.setUserIdNordetor("")
        getSharedPreferences.setLogged(false)
        deleteAllDownloads()
        transitionLiveData.value = PersonalDataEvent.DismissEvent
    }

    fun onOptionPressed(option: PreferenceOption) {
        transitionLiveData.value = when (option) {
            PreferenceOption.EMAIL -> {
                tapJob?.cancel()
                // Each press cancels the previous job, and delay is cancellable, so the reset to 8
                // is skipped. Taps less than 500 ms apart therefore keep counting down, and the
                // eighth quick tap reaches zero and emits ChannelId.
                tapJob = launch { OnOptionSelectedCoroutine(this@PersonalDataViewModel)() }
                // Returns without touching transitionLiveData; the coroutine posts its own event.
                return
            }
            PreferenceOption.PASSWORD -> PersonalDataEvent.NavigateBackEvent
            PreferenceOption.ACCOUNT_DELETION -> PersonalDataEvent.LogoutEvent
            PreferenceOption.LOGOUT -> PersonalDataEvent.RefreshEvent
            else -> return
        }
    }

    inner class SessionManager {
        val preferences get() = getSharedPreferences.preferences
        fun setScreenName(name: String) {
            analyticsManager.screenName = name
        }
    }

    override fun isScreenTrackingEnabled(): Boolean = false
}
