package com.nordetor.radio.presentation.typeslivescomponents.event

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/** What the event detail screen opens: the event's destination, where it was opened from, and its page. */
@Keep
sealed class TypeEventDetailFragmentViewEntry : Parcelable {
    @Parcelize
    data class Destination(
        val firebaseDestination: String,
        val origin: String,
        val url: String
    ) : TypeEventDetailFragmentViewEntry()
}
