package com.nordetor.radio.presentation.login

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Sealed and Parcelable so it can travel in the intent extras under "entryArg". OnLogin defaults
 * fromRationale to false, but a missing entry is read as true.
 */
sealed class LoginEntry : Parcelable {

    @Parcelize
    data class OnLogin(val fromRationale: Boolean = false) : LoginEntry()
}
