/*
 * One-off events the ViewModel posts for the fragment: a my-data action, a station text change,
 * and two navigation requests.
 */
package com.nordetor.radio.presentation.profile.mydata.homepreferences

sealed class HomePreferencesTransition {

  object MyDataAction : HomePreferencesTransition()

  data class StationNameChanged(val text: String) : HomePreferencesTransition()

  object NavigateToMyData : HomePreferencesTransition()

  object NavigateBack : HomePreferencesTransition()
}
