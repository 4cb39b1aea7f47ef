/*
 * Parcelable entry for the register screen, carrying one list of consent items.
 */
package com.nordetor.radio.presentation.register

import android.os.Parcelable
import androidx.annotation.Keep
import consent.ConsentItem
import kotlinx.parcelize.Parcelize

@Keep
sealed class RegisterViewEntry : Parcelable {
    @Parcelize
    data class OnRegister(val listPreferences: List<ConsentItem>) : RegisterViewEntry()
}
