/*
 * A Parcelable sealed entry whose single Query case carries the search query string.
 */
package com.nordetor.radio.presentation.search

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
sealed class SearchViewEntry : Parcelable {

    @Parcelize
    data class Query(
        val query: String,
    ) : SearchViewEntry()
}
