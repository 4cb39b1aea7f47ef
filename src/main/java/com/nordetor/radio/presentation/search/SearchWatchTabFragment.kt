/*
 * Runs the shared paged search for "video" and publishes each answer as a Results state with the
 * items so far, the favourite flag and the error flag.
 */
package com.nordetor.radio.presentation.search

import analytics2.AnalyticsTracker
import app.ordering.FavouritesStore
import app.ordering.UserPreferences
import app.search.SearchObserver
import auth.token.AuthTokenObserver

/** View model of the "Ver" tab: videos found for the query. */
class SearchWatchTabFragment(
    callback: SearchObserver,
    analytics: AnalyticsTracker,
    authTokenObserver: AuthTokenObserver,
    sessionRepository: FavouritesStore,
    userPreferences: UserPreferences,
) : SearchTabViewModel(callback, analytics, authTokenObserver, sessionRepository, userPreferences, "video") {

    /**
     * toList copies the list, so later pages added to searchResults do not change a state already
     * published.
     */
    override fun publish(error: Boolean) {
        stateLiveData.value = SearchState.Results(searchResults.toList(), showFavourites, error)
    }
}
