/*
 * One-off transitions for the country screen: countries loaded, continue disabled, or finished
 * with a login flag.
 */
package com.nordetor.radio.presentation.onboarding.countryselection

import app.data.entity.SettingsCountryDataEntity

sealed class CountrySelectionState {
    object ContinueDisabled : CountrySelectionState()
    data class Loaded(val countries: List<SettingsCountryDataEntity>) : CountrySelectionState()
    data class Finished(val isThereLogin: Boolean) : CountrySelectionState()
}
