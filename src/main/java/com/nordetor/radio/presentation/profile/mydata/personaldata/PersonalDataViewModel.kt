package com.nordetor.radio.presentation.profile.mydata.personaldata

import analytics2.AnalyticsTracker
import base.BaseViewModel
import downloads.DeleteAllDownloadsUseCase
import kotlinx.coroutines.Job
import app.ordering.UserPreferences

class PersonalDataViewModel(
    private val getSharedPreferences: UserPreferences,
    private val deleteAllDownloads: DeleteAllDownloadsUseCase,
    private val analyticsManager: AnalyticsTracker,
) : BaseViewModel<PersonalDataState, PersonalDataEvent>(analyticsManager) {
    var job: Job? = null
    var tapCount = 8

    init {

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

    override fun isScreenTrackingEnabled(): Boolean = false
}
