/*
 * Loads the user's profile for the music and podcast screen and exposes its avatar as a Loaded
 * state. It also asks for the personal-data screen when the user is not logged in. Its preferences
 * and analytics are public so the fragment can read the station name and user name and send page
 * views.
 */
package com.nordetor.radio.presentation.profile.musicpodcast

import analytics2.AnalyticsTracker
import app.base.BaseViewModel
import app.business.ContentError
import app.business.UserProfile
import app.ordering.Observable
import app.ordering.UserPreferences
import app.usecases.GetUserDataUseCase

class MusicPodcastViewModel(
    getData: GetUserDataUseCase,
    getSharedPreferences: UserPreferences,
    analyticsManager: AnalyticsTracker
) : BaseViewModel<MusicPodcastState, MusicPodcastState2>(analyticsManager) {

    val getDataUseCase = getData
    val sharedPreferencesUseCase = getSharedPreferences
    val analytics = analyticsManager

    // ── BaseViewModel ─────────────────────────────────────────────────────────

    init {
        val observer = object : Observable.Observer<UserProfile> {
            override fun onValue(data: UserProfile) {
                // Setting value directly means the callback must arrive on the main thread.
                stateLiveData.value = MusicPodcastState.Loaded(data = data.avatar)
            }

            // Errors are ignored, so the state stays unset and no avatar is shown.
            override fun onError(data: ContentError) { }
        }

        if (!sharedPreferencesUseCase.isLogged()) {
            // This is set before the fetch starts, so a logged-out user is routed away even though
            // the load still runs.
            transitionLiveData.value = MusicPodcastState2.MyData()
        }

        getDataUseCase.run {
            this.observer = observer
            execute()
        }
    }

    override fun onCleared() {
        super.onCleared()
        getDataUseCase.run {
            // The observer is detached before disposing, so the cleared view model no longer holds
            // a callback.
            observer = null
            dispose()
        }
    }

    /**
     * Base screen tracking is turned off, because the fragment sends its own page views.
     */
    override fun isScreenTrackingEnabled(): Boolean = false
}
