package app.data.response

import model.SearchItem

/** One page of the search API's answer. */
data class SearchResponse(val items: List<SearchItem> = emptyList())
