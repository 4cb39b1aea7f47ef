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
    var countries = emptyList<RadioStationEntity>()
    var stations = emptyList<LocalStationEntity>()
    var regions = emptyList<RegionDataEntity>()
    var selectedStationIndex = -1
    var selectedCountryIndex = -1
    var selectedRegionIndex = -1
    var selectedId: String = ""
    var currentStationId: String = ""
    var selectedStationId: String? = null
    /**
     * False when no country is saved or when the saved one has a different id.
     */
    val isSaveRequired =
        userPreferences.getSelectedProfile()?.let { country.id == it.id } ?: false


    init {
        // Only update selected item if current country is the selected one
        countries = country.radioStations
        // For any other country the three indexes stay at -1, so nothing is expanded or selected
        // by index.
        if (isSaveRequired) {
            currentStationId =
                userPreferences.preferences.sharedPreferences.getString("stationId", "") ?: ""
            // Gives -1 when no station matches, which leaves regions empty.
            selectedCountryIndex = countries.indexOfFirst { it.id == currentStationId }
            val localStation = userPreferences.preferences.getLocalStation()
            val selectedCountry = countries.getOrNull(selectedCountryIndex)
            regions = selectedCountry?.regions ?: emptyList()
            val localId = localStation?.id
            // With no local station, the country's station row itself is selected.
            if (localId.isNullOrEmpty()) {
                selectedStationIndex = selectedCountryIndex
            } else if (localStation != null) {
                selectedRegionIndex = regions.indexOfFirst { it.id == localStation.regionId }
                val selectedRegion = regions.getOrNull(selectedRegionIndex)
                stations = selectedRegion?.stations ?: emptyList()
                currentStationId = localStation.id
                // If the region is not found, stations is empty and both indexes are -1, so
                // selectedStationIndex equals selectedCountryIndex. Example: country 2, region -1 gives -1 + 2 -
                // 1 + 2 = 3 as computed; with region 1 and local 0 it gives 0 + 2 + 1 + 2 = 5.
                val localIndex = stations.indexOfFirst { it.id == localStation.id }
                // Position in the flat list, after the expanded country and region rows
                selectedStationIndex = localIndex + selectedCountryIndex + selectedRegionIndex + 2
            }
        }
        stateLiveData.value = MusicPodcastTransition.ContentState(buildItems())
    }

    /**
     * Order: country stations, then regions right after the expanded country, then local stations
     * right after the expanded region. Example: country 2 and region 1 put regions at 3 onward,
     * the region row at 4 and the locals at 5 onward. Selection uses selectedStationIndex, or else the
     * first item whose id is currentStationId.
     */
    fun buildItems(): ArrayList<RadioStation> {
        val items = ArrayList<RadioStation>()
        items.addAll(countries.map { RadioStation.Station(it) })
        // Expand country
        if (selectedCountryIndex > -1) {
            val index = selectedCountryIndex + 1
            items.addAll(index, regions.map { RadioStation.Region(it) })
            if (selectedRegionIndex > -1) {
                val localIndex = selectedRegionIndex + selectedCountryIndex + 2
                items.addAll(localIndex, stations.map { RadioStation.Local(it) })
            }
        }
        (items.getOrNull(selectedStationIndex) ?: items.firstOrNull { it.id == currentStationId })?.selected =
            true
        // With selectedCountryIndex -1, getOrNull(-1) returns null and nothing is expanded.
        items.getOrNull(selectedCountryIndex)?.expanded = true
        // Expand region
        items.getOrNull(selectedRegionIndex + selectedCountryIndex + 1)?.expanded = true
        return items
    }

    /**
     * Does nothing when selectedId matches no station of this country. Choosing another
     * country first clears the user id and the login state.
     */
    fun saveChanges() {
        val station = countries
            .firstOrNull { it.id == selectedId } ?: return
        if (isSaveRequired.not()) {
            userPreferences.saveCountry(
                CurrentUserProfile.buildFromData(
                    country
                )
            )
            userPreferences.clearUserId()
            userPreferences.preferences.saveUserIdNordetor("")
            userPreferences.setLogged(false)
            userPreferences.clearStationProfileUser()
        }
        userPreferences.preferences.refreshRequired = true
        userPreferences.setCountryPosition(position)
        // Stores the station's index within this country's list.
        userPreferences.setStationPosition(country.radioStations.indexOf(station).toString())
        userPreferences.setSelectedStation(station.stationName)
        userPreferences.setStationId(station.id)
        userPreferences.setStationProfileName(station.stationName)
        // stations is filled only for the saved country, so for any other country the local
        // station is always cleared.
        val city = stations.firstOrNull { it.id == selectedStationId }
        city?.run {
            userPreferences.saveLocalStation(this)
        } ?: userPreferences.clearLocalStation()
    }
}
