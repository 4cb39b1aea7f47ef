/*
 * Runs paged podcast searches on top of SearchTabViewModel. initSearch hooks up the search and
 * token listeners, clears earlier results, sets the query and loads page 1, and loadPage fetches
 * later pages. publish posts a copy of the results together with the favourites flag, the
 * more-pages flag and the error flag.
 */
package com.nordetor.radio.presentation.search

import analytics2.AnalyticsTracker
import app.ordering.FavouritesStore
import app.ordering.UserPreferences
import app.search.SearchObserver
import auth.token.AuthTokenObserver

/** View model of the podcast page of the listen tab. */
class BandwidthEstimator(
    callback: SearchObserver,
    analytics: AnalyticsTracker,
    authTokenObserver: AuthTokenObserver,
    sessionRepository: FavouritesStore,
    userPreferences: UserPreferences,
) : SearchTabViewModel(callback, analytics, authTokenObserver, sessionRepository, userPreferences, "podcast") {

    val searchArgs = SearchArgs()
    val queryHolder = QueryHolder()

    /** Starts a new search for [field] from its first page. */
    fun initSearch(field: String) {
        callback.listener = resultsListener
        authTokenObserver.listener = tokenListener
        // Cleared before the first page is loaded, so results of an earlier query are not shown
        // alongside the new ones.
        searchResults.clear()
        query = field
        load(1)
    }

    fun loadPage(page: Int) = load(page)

    override fun publish(error: Boolean) {
        // toList posts a copy, so later changes to searchResults do not alter a state that was
        // already posted.
        stateLiveData.value = SearchState.Loaded(searchResults.toList(), showFavourites, loadMore, error)
    }

    inner class QueryHolder {
        /**
         * Reads the current query on each call rather than keeping a snapshot.
         */
        fun currentValue(): String? = query
        fun isFavouritesEnabled(): Boolean = showFavourites
    }
}
