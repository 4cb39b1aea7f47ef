package com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.radiostations

import analytics2.AnalyticsTracker
import base.BaseViewModel
import app.data.entity.LocalStationEntity
import app.data.entity.RadioStationEntity
import app.data.entity.RegionDataEntity
import app.data.entity.SettingsCountryDataEntity
import app.ordering.UserPreferences
import model.CurrentUserProfile

/**
 * Builds the station list for one country. Only when that country is the saved one, the saved
 * station is preselected and its region and local rows are inserted.
 */
class RadioStationsViewModel(
    private val userPreferences: UserPreferences,
    private val position: String,
    private val country: SettingsCountryDataEntity,
    analyticsManager: AnalyticsTracker
) :
    BaseViewModel<MusicPodcastTransition, RadioStationsEvent>(analyticsManager) {
    override fun isScreenTrackingEnabled() = false
    private var radioStations = emptyList<RadioStationEntity>()
    private var localStations = emptyList<LocalStationEntity>()
    private var regions = emptyList<RegionDataEntity>()
    private var selectedIndex = -1
    private var countryIndex = -1
    private var regionIndex = -1
    var selectedRadioId: String = ""
    private var currentStationId: String = ""
    var localStationId: String? = null
    /**
     * False when no country is saved or when the saved one has a different id.
     */
    private val isCurrentCountry =
        userPreferences.country?.let { country.id == it.id } ?: false


    init {
        // Only update selected item if current country is the selected one
        radioStations = country.radioStations
        // For any other country the three indexes stay at -1, so nothing is expanded or selected
        // by index.
        if (isCurrentCountry) {
            currentStationId =
                userPreferences.preferences.sharedPreferences.getString("stationId", "") ?: ""
            // Gives -1 when no station matches, which leaves regions empty.
            countryIndex = radioStations.indexOfFirst { it.id == currentStationId }
            val localStation = userPreferences.preferences.localStation
            val selectedCountry = radioStations.getOrNull(countryIndex)
            regions = selectedCountry?.regions ?: emptyList()
            val localId = localStation?.id
            // With no local station, the country's station row itself is selected.
            if (localId.isNullOrEmpty()) {
                selectedIndex = countryIndex
            } else if (localStation != null) {
                regionIndex = regions.indexOfFirst { it.id == localStation.regionId }
                val selectedRegion = regions.getOrNull(regionIndex)
                localStations = selectedRegion?.stations ?: emptyList()
                currentStationId = localStation.id
                // If the region is not found, localStations is empty and both indexes are -1, so
                // selectedIndex equals countryIndex. Example: country 2, region -1 gives -1 + 2 -
                // 1 + 2 = 3 as computed; with region 1 and local 0 it gives 0 + 2 + 1 + 2 = 5.
                val localIndex = localStations.indexOfFirst { it.id == localStation.id }
                // Position in the flat list, after the expanded country and region rows
                selectedIndex = localIndex + countryIndex + regionIndex + 2
            }
        }
        stateLiveData.value = MusicPodcastTransition.ContentState(buildItems())
    }

    /**
     * Order: country stations, then regions right after the expanded country, then local stations
     * right after the expanded region. Example: country 2 and region 1 put regions at 3 onward,
     * the region row at 4 and the locals at 5 onward. Selection uses selectedIndex, or else the
     * first item whose id is currentStationId.
     */
    private fun buildItems(): ArrayList<RadioStation> {
        val items = ArrayList<RadioStation>()
        items.addAll(radioStations.map { RadioStation.Station(it) })
        // Expand country
        if (countryIndex > -1) {
            val index = countryIndex + 1
            items.addAll(index, regions.map { RadioStation.Region(it) })
            if (regionIndex > -1) {
                val localIndex = regionIndex + countryIndex + 2
                items.addAll(localIndex, localStations.map { RadioStation.Local(it) })
            }
        }
        (items.getOrNull(selectedIndex) ?: items.firstOrNull { it.id == currentStationId })?.selected =
            true
        // With countryIndex -1, getOrNull(-1) returns null and nothing is expanded.
        items.getOrNull(countryIndex)?.expanded = true
        // Expand region
        items.getOrNull(regionIndex + countryIndex + 1)?.expanded = true
        return items
    }

    /**
     * Does nothing when selectedRadioId matches no station of this country. Choosing another
     * country first clears the user id and the login state.
     */
    fun saveSelection() {
        val station = radioStations
            .firstOrNull { it.id == selectedRadioId } ?: return
        if (isCurrentCountry.not()) {
            userPreferences.saveCountry(
                CurrentUserProfile.buildFromData(
                    country
                )
            )
            userPreferences.clearUserId()
            userPreferences.preferences.setUserIdNordetor("")
            userPreferences.setLogged(false)
            userPreferences.clearStationProfileUser()
        }
        userPreferences.preferences.setStationSelected(true)
        userPreferences.setCountryPosition(position)
        // Stores the station's index within this country's list.
        userPreferences.setStationPosition(country.radioStations.indexOf(station).toString())
        userPreferences.setSelectedStation(station.stationName)
        userPreferences.setStationId(station.id)
        userPreferences.setStationProfileName(station.stationName)
        // localStations is filled only for the saved country, so for any other country the local
        // station is always cleared.
        val city = localStations.firstOrNull { it.id == localStationId }
        city?.run {
            userPreferences.saveLocalStation(this)
        } ?: userPreferences.clearLocalStation()
    }
}
