package com.nordetor.radio.presentation.search

import analytics2.AnalyticsTracker
import app.base.BaseViewModel
import app.business.ContentError
import app.data.response.SearchResponse
import app.ordering.FavouritesStore
import app.ordering.Observable
import app.ordering.UserPreferences
import app.search.SearchObserver
import auth.token.AuthTokenObserver
import kotlinx.coroutines.launch
import model.SearchItem

/** The observer slot of a request, as the search screens name it. */
var <T> Observable<T>.listener: Observable.Observer<in T>?
    get() = observer
    set(value) {
        observer = value
    }

/** The listen tab's query, as its song and podcast pages read it. */
class SearchArgs {
    val field: String get() = query
    val searchField: String get() = query

    companion object {
        /** The last query a listen tab was made for (SearchAudioFragment.u). */
        var query = ""
    }
}

/**
 * One results tab searching [media]: each page is asked for with a fresh access token, and the pages'
 * results add up in [searchResults], published after every answer.
 */
abstract class SearchTabViewModel(
    val callback: SearchObserver,
    analytics: AnalyticsTracker,
    val authTokenObserver: AuthTokenObserver,
    val sessionRepository: FavouritesStore,
    val userPreferences: UserPreferences,
    private val media: String,
) : BaseViewModel<SearchState, SearchTransition>(analytics) {

    var query = ""
    val searchResults = mutableListOf<SearchItem>()
    private var page = 1
    /** Whether the last page came full, so another may follow. */
    protected var loadMore = false
    /** Favourite marks are for users with a session. */
    protected val showFavourites: Boolean get() = userPreferences.isLogged()

    /** A token starts the request of the page asked for. */
    val tokenListener: Observable.Observer<String> = object : Observable.Observer<String> {
        override fun onValue(value: String) {
            val country = userPreferences.getCountry().id.toIntOrNull() ?: 0
            launch { callback(value, media, query, country, page, ITEMS_PER_PAGE) }
        }

        override fun onError(error: ContentError) = publish(true)
    }

    val resultsListener: Observable.Observer<SearchResponse> = object : Observable.Observer<SearchResponse> {
        override fun onValue(value: SearchResponse) {
            searchResults.addAll(value.items)
            loadMore = value.items.size >= ITEMS_PER_PAGE
            publish(false)
        }

        override fun onError(error: ContentError) = publish(true)
    }

    fun load(page: Int) {
        this.page = page
        launch { authTokenObserver.fetchToken() }
    }

    protected abstract fun publish(error: Boolean)

    override fun onCleared() {
        super.onCleared()
        callback.listener = null
        authTokenObserver.listener = null
        authTokenObserver.clearCallback()
    }

    companion object {
        const val ITEMS_PER_PAGE = 20
    }
}
