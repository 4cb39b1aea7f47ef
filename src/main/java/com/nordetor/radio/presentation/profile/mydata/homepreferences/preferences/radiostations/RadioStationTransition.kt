/*
 * The one-shot transitions of the radio stations screen; RadioStationsEvent is another name for
 * this same sealed type.
 */
package com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.radiostations

typealias RadioStationsEvent = RadioStationTransition

sealed class RadioStationTransition {
    object NavigateToPreferences : RadioStationTransition()
    object ShowConfirmation : RadioStationTransition()
    object GoBack : RadioStationTransition()
}
