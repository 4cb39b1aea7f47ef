/*
 * Password-change navigation event carrying the profile URL to open.
 */
package com.nordetor.radio.presentation.profile.mydata.personaldata.password

sealed class PasswordChangeTransition {
    data class Password(val profileUrl: String) : PasswordChangeTransition()
}
