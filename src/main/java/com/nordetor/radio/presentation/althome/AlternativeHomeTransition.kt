/*
 * Screen transition events: a player interaction carrying PLAY, LOADING or PAUSE.
 */
package com.nordetor.radio.presentation.althome

sealed class AlternativeHomeTransition {

    data class PlayerInteraction(val state: PlayerState = PlayerState.PAUSE) :
        AlternativeHomeTransition()


    enum class PlayerState {
        PLAY, LOADING, PAUSE
    }
}
