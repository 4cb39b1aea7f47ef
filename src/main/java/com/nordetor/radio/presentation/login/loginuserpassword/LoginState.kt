/*
 * Parcelable form state of the login screen; the ViewModel mutates one Login instance in place and
 * reposts it, which is why every field is a var.
 */
package com.nordetor.radio.presentation.login.loginuserpassword

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class LoginState : Parcelable {
    @Parcelize
    data class Login(
        var passVisible: Boolean = false,
        var passEmpty: Boolean = true,
        var mailEmpty: Boolean = true,
        var clicked: Boolean = false,
        var mailCorrect: Boolean = false,
        var buttonLoginEnable: Boolean = false,
        var error: Int = 0,
        var loginOK: Boolean = true
    ) : LoginState()
}
