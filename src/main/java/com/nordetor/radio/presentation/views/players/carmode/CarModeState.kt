package com.nordetor.radio.presentation.views.players.carmode

/** Car mode: Loading and Loaded around a play request, Dismiss closes the screen. */
sealed class CarModeState {
    object Loading : CarModeState()
    object Loaded : CarModeState()
    object Dismiss : CarModeState()
}
