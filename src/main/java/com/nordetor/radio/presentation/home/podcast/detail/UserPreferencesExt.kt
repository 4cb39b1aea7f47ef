package com.nordetor.radio.presentation.home.podcast.detail

import app.ordering.UserPreferences

/** The signed-in user's id, which the detail screen stamps on its items; null when signed out. */
fun UserPreferences.getCurrentSubscription(): String? = getUserIdNordetor()

/** Favourite toasts are shown to a signed-in user, the only one whose favourites are kept. */
fun UserPreferences.getFavoritesManager(): Boolean = getIsLogged()
