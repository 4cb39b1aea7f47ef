/*
 * Parcelable results the screen renders: a country chosen with its station tree, or a station
 * selection whose name may be empty.
 */
package com.nordetor.radio.presentation.onboarding.countryselection

import android.os.Parcelable
import com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.radiostations.RadioStation
import kotlinx.parcelize.Parcelize

sealed class SelectionResult : Parcelable {
    @Parcelize
    data class CountrySelected(
        val countryName: String,
        val stations: List<RadioStation>
    ) : SelectionResult()

    @Parcelize
    data class StationSelected(
        val stationName: String,
        val stations: List<RadioStation>
    ) : SelectionResult()
}
