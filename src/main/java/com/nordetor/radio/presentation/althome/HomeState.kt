/*
 * Carries the loaded alternative home content to the activity's description.
 */
package com.nordetor.radio.presentation.althome

import model.AlternativeHome

sealed class HomeState {

    data class Data(val alternativeHome: AlternativeHome) : HomeState()
}
