/*
 * Describes what the country selection screen can be told: enable or disable continue, show a
 * country list, or finish.
 */
package com.nordetor.radio.presentation.onboarding.countryselection

import app.data.entity.SettingsCountryDataEntity

sealed class CountrySelectionState {
    data class ContinueButton(val isEnabled: Boolean = false) : CountrySelectionState()

    data class Data(val countries: List<SettingsCountryDataEntity>) : CountrySelectionState()

    data class Finish(val isThereLogin: Boolean) : CountrySelectionState()
}
