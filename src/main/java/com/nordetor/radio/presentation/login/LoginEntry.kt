package com.nordetor.radio.presentation.login

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Sealed and Parcelable so it can travel in the intent extras under "entryArg". OnLogin defaults
 * fromRationale to false, but a missing entry is read as true.
 */
sealed class LoginEntry : Parcelable {
    abstract val fromRationale: Boolean

    @Parcelize
    data class OnLogin(override val fromRationale: Boolean = false) : LoginEntry()

    /** Opened from the login rationale dialog, over the home screen. */
    @Parcelize
    data class Home(override val fromRationale: Boolean = false) : LoginEntry()
}
