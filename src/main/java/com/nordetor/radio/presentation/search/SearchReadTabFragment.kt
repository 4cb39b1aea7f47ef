package com.nordetor.radio.presentation.search

import analytics2.AnalyticsTracker
import app.ordering.FavouritesStore
import app.ordering.UserPreferences
import app.search.SearchObserver
import auth.token.AuthTokenObserver

/** View model of the "Leer" tab: news found for the query. */
class SearchReadTabFragment(
    callback: SearchObserver,
    analytics: AnalyticsTracker,
    authTokenObserver: AuthTokenObserver,
    sessionRepository: FavouritesStore,
    userPreferences: UserPreferences,
) : SearchTabViewModel(callback, analytics, authTokenObserver, sessionRepository, userPreferences, "news") {

    val resultsRequest get() = callback
    /** The token request that starts each page. */
    val favouritesRequest get() = authTokenObserver
    val favouritesListener get() = tokenListener

    fun searchComplete(page: Int) = load(page)

    override fun publish(error: Boolean) {
        stateLiveData.value = SearchState.Results(searchResults.toList(), showFavourites, error)
    }
}
