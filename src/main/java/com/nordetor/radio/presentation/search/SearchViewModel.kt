package com.nordetor.radio.presentation.search

import analytics2.AnalyticsTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.nav.args.SearchMediaCallback
import base.BaseViewModel

/**
 * The results screen: each query typed or handed in becomes the Content state and is passed to every
 * tab listening on [searchCallback].
 */
class SearchViewModel(val analyticsTracker: AnalyticsTracker) :
    BaseViewModel<SearchState, SearchTransition>(analyticsTracker) {

    val searchCallback = SearchMediaCallback()
    val queryInput = MutableLiveData<String>()
    val uiState: LiveData<SearchState> get() = stateLiveData
    val events = Events()

    private val queryObserver = Observer<String> { onSearch(it) }

    init {
        queryInput.observeForever(queryObserver)
    }

    fun onSearch(query: String) {
        stateLiveData.value = SearchState.Content(query)
        searchCallback.updateQuery(query)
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
