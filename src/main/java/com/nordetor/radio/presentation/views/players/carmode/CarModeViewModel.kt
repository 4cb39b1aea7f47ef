package com.nordetor.radio.presentation.views.players.carmode

import analytics2.AnalyticsTracker
import app.base.BaseViewModel
import app.listeners2.PlayerController
import app.ordering.UserPreferences

/**
 * Passes the analytics tracker to BaseViewModel, typed with Any and CarModeState, and exposes the
 * received player controller and user preferences unchanged.
 */
class CarModeViewModel(
    getSharedPreferences: UserPreferences,
    analyticsManager: AnalyticsTracker,
    player: PlayerController
) :
BaseViewModel<Any, CarModeState>(analyticsManager) {

    val player: PlayerController = player

    val sharedPreferences = getSharedPreferences
}
