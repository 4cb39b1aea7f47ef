package com.nordetor.radio.presentation.search

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import model.SearchItem

/** State of the search results screen and its tabs. */
abstract class SearchState : Parcelable {
    /** The query the results are shown for. */
    @Parcelize
    data class Content(val query: String) : SearchState()

    /** A read or watch tab's results so far; [favourites] shows the favourite marks. */
    @Parcelize
    data class Results(val list: List<SearchItem>, val favourites: Boolean, val error: Boolean) : SearchState()

    /** The podcast tab's results so far; [loadMore] tells that another page may follow. */
    @Parcelize
    data class Loaded(val items: List<SearchItem>, val showFavourites: Boolean, val loadMore: Boolean, val hasError: Boolean) : SearchState()
}

/** The songs tab's state. */
abstract class RequestSource : SearchState() {
    /** The songs found so far; [nextPage] shows the favourite marks. */
    @Parcelize
    data class Success(val searchList: List<SearchItem>, val nextPage: Boolean, val error: Boolean) : RequestSource()
}
