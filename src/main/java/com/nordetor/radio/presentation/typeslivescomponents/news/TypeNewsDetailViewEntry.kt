/*
 * Defines the parcelable navigation argument for the news detail screen; FirebaseDestination
 * carries the url to load and its origin.
 */
package com.nordetor.radio.presentation.typeslivescomponents.news

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
internal sealed class TypeNewsDetailViewEntry : Parcelable {
    @Parcelize
    data class FirebaseDestination(
        val firebaseDestination: String,
        val origin: String,
        val url: String
    ) : TypeNewsDetailViewEntry()
}
