/*
 * Lists the screen transitions the login view model emits. Step carries a numeric code, such as 0
 * on reset or 6 after a failed attach, and LoginAccepted carries the registration form data with
 * its consent items.
 */
package com.nordetor.radio.presentation.login.loginrs

import consent.ConsentItem

/**
 * Possible states to handle in LoginRS screens
 */
sealed class ViewState {
    class LoginAccepted(
        val birthday: String,
        val email: String,
        val userId: String,
        val idSocial: String,
        val token: String,
        val listPreferences: List<ConsentItem>
    ) : ViewState()

    class Step(val code: Int) : ViewState()
    class ShowPreferences(val listPreferences: List<ConsentItem>) : ViewState()
    data class SkipLogin(val isVisible: Boolean):ViewState()
    data class Loading(val toShow:Boolean):ViewState()
    object Idle: ViewState()
    object Hidden : ViewState()
    /** Start the Google sign-in. */
    object GoogleSignIn : ViewState()
}
