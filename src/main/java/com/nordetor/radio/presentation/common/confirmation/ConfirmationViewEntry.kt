/*
 * Carries the title and description that ConfirmationFragment shows, parcelized so it can travel
 * in the fragment's arguments bundle.
 */
package com.nordetor.radio.presentation.common.confirmation

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
sealed class ConfirmationViewEntry : Parcelable {

    @Parcelize
    data class Confirmation(
        val title: String,
        val description: String
    ) : ConfirmationViewEntry()

}
