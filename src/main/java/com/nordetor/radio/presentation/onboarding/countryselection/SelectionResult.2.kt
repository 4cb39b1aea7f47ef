/*
 * Carries the outcome of a selection as a parcelable value, either a chosen country or a chosen
 * station, each paired with a list of radio stations.
 */
package com.nordetor.radio.presentation.onboarding.countryselection

import android.os.Parcelable

import com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.radiostations.RadioStation

import kotlinx.parcelize.Parcelize

sealed class SelectionResult : Parcelable {

    @Parcelize
    class CountrySelected(val stations: List<RadioStation>, val countryName: String) :
        SelectionResult()

    @Parcelize
    class StationSelected(val stations: List<RadioStation>, val stationName: String) :
        SelectionResult()
}
