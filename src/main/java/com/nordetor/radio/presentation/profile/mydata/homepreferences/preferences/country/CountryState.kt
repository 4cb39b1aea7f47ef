/*
 * A single parcelable screen state that holds the country list and the selected country's id. Its
 * fields are mutable, so the view model updates one instance in place.
 */
package com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.country

import android.os.Parcelable
import app.data.entity.SettingsCountryDataEntity
import kotlinx.parcelize.Parcelize

sealed class CountryState : Parcelable {

    @Parcelize
    class Loaded(
        var countrylist: List<SettingsCountryDataEntity> = emptyList(),
        var countryId: String = ""
    ) : CountryState()
}
