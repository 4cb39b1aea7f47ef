/*
 * Builds the preferences screen state from stored preferences and the user profile use case. At
 * construction it reads the station name and login flag, publishes an initial state, then
 * registers an observer and starts the use case; each profile value is merged into the same
 * Content object and republished. onCleared detaches the observer and disposes the use case.
 */
package com.nordetor.radio.presentation.profile.mydata.homepreferences

import analytics2.AnalyticsTracker
import app.base.BaseViewModel
import app.business.ContentError
import app.business.UserProfile
import app.ordering.Observable
import app.ordering.UserPreferences
import usecase.GetUserDataUseCase

class HomePreferencesViewModel constructor(
    val getData: GetUserDataUseCase,
    val getSharedPreferences: UserPreferences,
    analyticsManager: AnalyticsTracker
) : BaseViewModel<HomePreferencesState, HomePreferencesTransition>(analyticsManager) {
    /**
     * On first access takes the Content already in stateLiveData, or a new empty one; afterwards
     * that same instance is mutated and reposted.
     */
    private val stateLazy: Lazy<HomePreferencesState.Content> =
        lazy { stateLiveData.value as? HomePreferencesState.Content ?: HomePreferencesState.Content() }
    private val state
        get() = stateLazy.value
    var station = ""

    private val userObserver: Observable.Observer<UserProfile> =
        object : Observable.Observer<UserProfile> {
            override fun onValue(data: UserProfile) {
                state.apply {
                    alias = data.alias
                    birthdate = data.birthaydate
                    email = data.email
                    avatar = data.avatar
                    station = this@HomePreferencesViewModel.station
                }
                stateLiveData.value = state
            }

            override fun onError(data: ContentError) {
                // Unused
            }
        }

    init {
        analyticsManager.section = "Mi perfil"
        // Read before execute so that profile values arriving later copy this station into the
        // state.
        station = getSharedPreferences.getSelectedStationName()
        state.loggedIn = getSharedPreferences.isLogged()
        stateLiveData.value = state
        getData.observer = userObserver
        getData.execute()
    }

    override fun onCleared() {
        super.onCleared()
        getData.observer = null
        getData.dispose()
    }

    override fun isScreenTrackingEnabled(): Boolean = false
}
