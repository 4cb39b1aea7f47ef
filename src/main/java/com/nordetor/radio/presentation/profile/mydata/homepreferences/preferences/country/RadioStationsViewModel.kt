/*
 * Receives countries from an observer registered on SettingsCountries during init. Each batch is
 * stored and published as a Loaded state, together with the id of the country in the user's
 * preferences. selectCountry turns a tap into a SelectCountry transition that includes the
 * country's index. onCleared removes the observer and callback and cancels the source.
 */
package com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.country

import analytics2.AnalyticsTracker
import base.BaseViewModel
import app.ordering.Observable
import app.ordering.UserPreferences
import app.data.entity.SettingsCountryDataEntity
import app.business.ContentError
import usecases.SettingsCountries

class RadioStationsViewModel(
    private val settingsCountries: SettingsCountries,
    private val userPreferences: UserPreferences,
    analyticsManager: AnalyticsTracker
) : BaseViewModel<CountryState, CountryTransition>(analyticsManager) {
    override fun isScreenTrackingEnabled(): Boolean {
        return false
    }

    /**
     * This value is created on the first delivery, then the same object is changed and published
     * again for every later batch.
     */
    private val currentState: CountryState.Loaded by lazy {
        if (stateLiveData.value is CountryState.Loaded) {
            stateLiveData.value as CountryState.Loaded
        } else {
            CountryState.Loaded()
        }
    }

    var countries = listOf<SettingsCountryDataEntity>()

    init {
        settingsCountries.observer = object : Observable.Observer<List<SettingsCountryDataEntity>> {
            override fun onValue(data: List<SettingsCountryDataEntity>) {
                countries = data
                // When no country is stored, the text "null" is used as the id.
                currentState.countryId = userPreferences.getCountry()?.id.toString()
                currentState.countrylist = data
                // The same instance is assigned again, and setting a LiveData value still notifies
                // its observers.
                stateLiveData.value = currentState
            }

            // Errors are ignored, so the last published state stays in place.
            override fun onError(data: ContentError) {}
        }
        settingsCountries.repository.source.setLoading(false)
    }

    fun selectCountry(country: SettingsCountryDataEntity?) {
        // indexOf compares by equality. Selecting the third country gives "2", and a null or
        // missing country gives "-1".
        transitionLiveData.value = CountryTransition.SelectCountry(country, countries.indexOf(country).toString())
    }

    override fun onCleared() {
        super.onCleared()
        settingsCountries.observer = null
        settingsCountries.repository.setCallback(null)
        settingsCountries.repository.source.cancel()
    }
}
