/*
 * A one-shot navigation event that carries the tapped country, which may be null, and its list
 * index as a string.
 */
package com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.country

import app.data.entity.SettingsCountryDataEntity

sealed class CountryTransition {

    class SelectCountry(val country: SettingsCountryDataEntity?, val position: String): CountryTransition()
}
