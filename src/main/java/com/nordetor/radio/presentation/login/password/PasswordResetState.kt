/*
 * Holds the reset screen's single state, whose mutable flag records whether the reset mail was
 * sent.
 */
package com.nordetor.radio.presentation.login.password

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * States of the password reset screen
 */
sealed class PasswordResetState : Parcelable {

    @Parcelize data class PasswordReset(var sendMailOk: Boolean) : PasswordResetState() {
        constructor() : this(false)
    }
}
