/*
 * Holds the state of the country and station selection and flattens the chosen country's
 * three-level tree into one list for display. It observes the countries callback, stores each
 * result and emits a Loaded transition, and detaches from that callback in onCleared. The fragment
 * writes the selection fields directly and then calls refreshState. refreshState relies on
 * buildVisibleItems to set selectedStationName as a side effect before reading it.
 */
package com.nordetor.radio.presentation.onboarding.countryselection

import analytics2.AnalyticsTracker
import app.base.BaseViewModel
import app.business.ContentError
import app.data.entity.LocalStationEntity
import app.data.entity.RadioStationEntity
import app.data.entity.RegionDataEntity
import app.data.entity.SettingsCountryDataEntity
import app.newslist.NewsListCallback
import app.ordering.Observable
import app.ordering.UserPreferences
import com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.radiostations.RadioStation

class CountrySelectionViewModel(
    private val getSettingsCountries: NewsListCallback,
    val sharedPreferences: UserPreferences,
    val analytics: AnalyticsTracker
) : BaseViewModel<SelectionResult, CountrySelectionState>(analytics),
    Observable.Observer<List<SettingsCountryDataEntity>> {

    var countries: List<SettingsCountryDataEntity> = emptyList()
    var regions: List<RadioStationEntity> = emptyList()
    var stations: List<LocalStationEntity> = emptyList()
    var subregions: List<RegionDataEntity> = emptyList()
    /**
     * Indices into countries, regions and subregions; -1 means nothing is chosen or expanded.
     */
    var selectedCountryIndex = -1
    var selectedRegionIndex = -1
    var selectedSubregionIndex = -1
    /**
     * Holds a region id as well as a country-level id; buildVisibleItems falls back to it when
     * selectedStationId is empty.
     */
    var selectedCountryId = ""
    var selectedStationId = ""
    var selectedStationName = ""

    init {
        analytics.section = "Onboarding"

        with(getSettingsCountries) {
            observer = this@CountrySelectionViewModel
            repository.source.setLoading(false)
        }
    }

    /**
     * Undoes the init wiring: removes this observer, clears the repository callback and cancels
     * the source.
     */
    override fun onCleared() {
        super.onCleared()
        with(getSettingsCountries) {
            observer = null
            with(repository) {
                setCallback(null)
                source.cancel()
            }
        }
    }

    override fun onValue(data: List<SettingsCountryDataEntity>) {
        countries = data
        transitionLiveData.value = CountrySelectionState.Loaded(data)
    }

    /**
     * Adds regions first, then inserts subregions after the expanded region and local stations
     * after the expanded subregion. Example: regions A,B,C with region 1 expanded, subregions x,y
     * with subregion 0 expanded, and stations s1,s2. A,B,C becomes A,B,x,y,C, then the stations go
     * in at 1+0+2=3, giving A,B,x,s1,s2,y,C.
     */
    fun buildVisibleItems(): ArrayList<RadioStation> =
        arrayListOf<RadioStation>().apply {
            addAll(regions.map { RadioStation.Station(it) })
            if (selectedRegionIndex > -1) {
                // Subregions are listed right below the expanded region
                addAll(
                    selectedRegionIndex + 1,
                    subregions.map { RadioStation.Region(it) })
                if (selectedSubregionIndex > -1) {
                    // Local stations are listed right below the expanded subregion
                    addAll(
                        selectedRegionIndex + selectedSubregionIndex + 2,
                        stations.map { RadioStation.Local(it) })
                }
            }

            val selectedItem =
                find {
                    it.id == selectedStationId.ifEmpty { selectedCountryId }
                }

            // Stays empty when no item matches, which the fragment treats as no selection.
            selectedStationName =
                selectedItem?.run {
                    when (this) {
                        is RadioStation.Station -> data.name
                        is RadioStation.Region -> data.name
                        is RadioStation.Local -> data.name
                    }
                }.orEmpty()

            selectedItem?.selected = true

            // In the example above this marks B and x. With no subregion expanded, the second call
            // lands on the region again; with nothing expanded, both indices are -1 and nothing is
            // marked.
            getOrNull(selectedRegionIndex)?.expanded = true
            getOrNull(selectedRegionIndex + selectedSubregionIndex + 1)?.expanded = true
        }

    /**
     * buildVisibleItems must run before selectedStationName is read, because it assigns that
     * field.
     */
    fun refreshState() {
        buildVisibleItems().let { items ->
            stateLiveData.value = SelectionResult.StationSelected(
                stationName = selectedStationName,
                stations = items
            )
        }
    }

    /**
     * The countries field is left unchanged here; only the displayed list is emptied.
     */
    override fun onError(data: ContentError) {
        transitionLiveData.value = CountrySelectionState.Loaded(emptyList())
    }
}
