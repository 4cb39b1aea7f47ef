package com.nordetor.radio.presentation.login.loginuserpassword

import app.ordering.UserPreferences

/** The push token the push side stores under "fcmToken", read after a login; null while none is stored. */
fun UserPreferences.fcmToken(): String? = rep.preferences.getString("fcmToken", null)
