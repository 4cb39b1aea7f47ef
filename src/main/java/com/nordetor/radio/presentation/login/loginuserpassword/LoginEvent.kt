/*
 * One-shot outcomes the login ViewModel posts to its screen: loader toggles, errors carrying a
 * code, next-step signals and consent items to show.
 */
package com.nordetor.radio.presentation.login.loginuserpassword

import consent.ConsentItem

sealed class LoginEvent {
    object Idle : LoginEvent()
    class Error(val code: Int) : LoginEvent()
    object Ready : LoginEvent()
    data class Loading(val toShow: Boolean) : LoginEvent()
    object MailRequired : LoginEvent()
    object Success : LoginEvent()
    class ShowPreferences(val listPreferences: List<ConsentItem>) : LoginEvent()
    object Finished : LoginEvent()
}
