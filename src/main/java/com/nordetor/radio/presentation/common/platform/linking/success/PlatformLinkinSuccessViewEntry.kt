/*
 * Holds the text inserted into the success title and the image resource id that
 * PlatformLinkinSuccessFragment shows, parcelized for its arguments bundle.
 */
package com.nordetor.radio.presentation.common.platform.linking.success

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
sealed class PlatformLinkinSuccessViewEntry : Parcelable {

    @Parcelize
    data class Success(
        val text: String,
        val res: Int,
    ) : PlatformLinkinSuccessViewEntry()

}
