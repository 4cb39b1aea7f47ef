/*
 * Holds the social login form data that the view model fills in before each login call and reads
 * back on retries, as a parcelable screen state.
 */
package com.nordetor.radio.presentation.login.loginrs

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class LoginRSState : Parcelable {

    @Parcelize
    data class LoginRS(
        var birthday: String = "",
        var mail: String = "",
        var snuserid: String = "",
        var idSocial: String = "",
        var token: String = "",
        val registerEnable: Boolean = false
    ) : LoginRSState()
}
