package com.nordetor.radio.presentation.search

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** State of the search results screen. */
sealed class SearchState : Parcelable {
    /** The query the results are shown for. */
    @Parcelize
    data class Content(val query: String) : SearchState()
}
