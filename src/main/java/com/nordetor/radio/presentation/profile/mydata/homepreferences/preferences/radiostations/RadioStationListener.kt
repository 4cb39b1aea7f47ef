/*
 * RadioStationListener is another name for RadioStationsAdapter.Listener; both names refer to the
 * same type.
 */
package com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.radiostations

typealias RadioStationListener = RadioStationsAdapter.Listener
