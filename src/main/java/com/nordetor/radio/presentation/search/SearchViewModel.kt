package com.nordetor.radio.presentation.search

import analytics2.AnalyticsTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.listeners2.PlayerController
import app.nav.args.SearchMediaCallback
import app.ordering.FavouritesStore
import app.ordering.UserPreferences
import app.search.SearchObserver
import auth.token.AuthTokenObserver

/**
 * The results screen: each query typed or handed in becomes the Content state and is passed to every
 * tab listening on [searchCallback]. The songs page of the listen tab uses it too, for its songs.
 */
class SearchViewModel(
    callback: SearchObserver,
    analytics: AnalyticsTracker,
    authTokenObserver: AuthTokenObserver,
    sessionRepository: FavouritesStore,
    userPreferences: UserPreferences,
    val playerController: PlayerController,
) : SearchTabViewModel(callback, analytics, authTokenObserver, sessionRepository, userPreferences, "music") {

    val analyticsTracker = analytics
    val searchCallback = SearchMediaCallback()
    val queryInput = MutableLiveData<String>()
    val uiState: LiveData<SearchState> get() = stateLiveData
    val events = Events()

    val searchConfig = SearchArgs()
    val searchRequest get() = callback
    val searchListener get() = resultsListener
    /** The token request that starts each page. */
    val pagingRequest get() = authTokenObserver
    val pagingListener get() = tokenListener
    var searchField by ::query
    /** Origin reported with the songs played from the results. */
    val songOrigin = MutableLiveData<String>()
    val phoneGenre: LiveData<String> = MutableLiveData()

    private val queryObserver = Observer<String> { onSearch(it) }

    init {
        queryInput.observeForever(queryObserver)
    }

    fun onSearch(query: String) {
        stateLiveData.value = SearchState.Content(query)
        searchCallback.updateQuery(query)
    }

    fun loadSearchPage(page: Int) = load(page)

    override fun publish(error: Boolean) {
        stateLiveData.value = RequestSource.Success(searchResults.toList(), showFavourites, error)
    }

    inner class Events {
        fun post(event: SearchEvent) {
            when (event) {
                SearchEvent.ButtonClicked -> transitionLiveData.value = SearchTransition.NavigateHome
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        queryInput.removeObserver(queryObserver)
    }
}
