/*
 * Drives the onboarding screen where the user first picks a country and then one entry from a
 * nested list of stations, regions and local stations. Tap callbacks from the two adapters write
 * selection indices and ids straight into the view model. The view model then rebuilds the flat
 * visible list and posts a SelectionResult, which renderState turns into views and
 * updateStationList pushes to the station adapter. Country data arrives separately as a
 * CountrySelectionState transition in handleTransition. The host activity, captured in onAttach,
 * supplies the initial data and receives the continue decision.
 */
package com.nordetor.radio.presentation.onboarding.countryselection

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.data.entity.SettingsCountryDataEntity
import app.ui.listeners2.CountrySelectionClickListener
import app.ui.listeners2.PlayerControlClickListener
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.databinding.CountrySelectionFragmentBinding
import com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.country.CountryAdapter
import com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.radiostations.RadioStation
import com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.radiostations.StationAdapter
import com.prisaradio.replicapp.m80.R
import parameters.parametersOf
import parcelable.OnboardingHost
import kotlin.LazyThreadSafetyMode

class CountrySelectionFragment :
    BaseFragment<CountrySelectionFragmentBinding, CountrySelectionViewModel,
            SelectionResult, CountrySelectionState>(),
    CountryAdapter.Listener, StationAdapter.Listener {

    /**
     * Set in onAttach only when the activity implements OnboardingHost, and cleared in onDetach.
     * The viewModel factory reads it, so viewModel must first be accessed after attach, or both
     * parameter lists fall back to empty.
     */
    private var host: OnboardingHost? = null
    /**
     * Receives the Finished transition; it is null when the activity does not implement
     * ContinueListener, and that transition is then dropped.
     */
    private var listener: ContinueListener? = null

    /**
     * Created on first access without locking, so that first read must happen on a single thread.
     */
    override val viewModel: CountrySelectionViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The host's country data is handed to the view model as creation parameters
        getViewModel(clazz = CountrySelectionViewModel::class) {
            parametersOf(
                host?.getCountriesData()?.countries ?: emptyList(),
                host?.getSettingsCountries() ?: emptyList()
            )
        }
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> CountrySelectionFragmentBinding =
        CountrySelectionFragmentBinding::inflate

    override fun setupListeners() {
        binding?.apply {
            btnContinue.setOnClickListener(CountrySelectionClickListener(this@CountrySelectionFragment, 0))
        }
    }

    /**
     * Switches from the country list to the tapped country's station tree. Every deeper selection
     * is reset so that no index points into the previous country's lists. A CountrySelected result
     * is posted directly rather than through refreshState, so renderState swaps the lists and
     * disables continue. An id missing from countries leaves selectedCountryIndex at -1.
     */
    override fun onCountrySelected(country: SettingsCountryDataEntity) {
        with(viewModel) {
            selectedCountryIndex = countries.indexOfFirst { it.id == country.id }
            selectedRegionIndex = -1
            selectedSubregionIndex = -1
            selectedCountryId = ""
            selectedStationId = ""
            regions = country.radioStations
            stations = emptyList()
            subregions = emptyList()
            val items = buildVisibleItems()
            stateLiveData.value = SelectionResult.CountrySelected(
                countryName = country.name,
                stations = items
            )
        }
    }

    override fun onStationIdSelected(id: String) {
        with(viewModel) {
            selectedStationId = id
            refreshState()
        }
    }

    /**
     * A new top-level choice invalidates any picked station and expanded subregion, while the
     * expanded region index is kept.
     */
    override fun onCountryIdSelected(id: String) {
        with(viewModel) {
            selectedCountryId = id
            selectedStationId = ""
            selectedSubregionIndex = -1
            refreshState()
        }
    }

    /**
     * Region ids are stored in selectedCountryId, so the region itself is highlighted when no
     * station id is set. Example: with region 1 expanded, tapping region 1 sets the index to -1
     * and collapses it, while tapping region 2 loads its subregions and expands it.
     */
    override fun onRegionSelected(id: String) {
        with(viewModel) {
            val index = regions.indexOfFirst { it.id == id }
            selectedSubregionIndex = -1
            // Tapping the already expanded region collapses it
            if (selectedRegionIndex != -1 && index == selectedRegionIndex) {
                selectedRegionIndex = -1
            } else {
                // An id missing from regions returns before refreshState, so no new result is
                // posted.
                val region = regions.getOrNull(index) ?: return
                selectedCountryId = id
                subregions = region.regions
                selectedRegionIndex = index
            }
            refreshState()
        }
    }

    override fun setupView() {
        binding?.apply {
            rvCountryList.layoutManager = LinearLayoutManager(context)
            rvCountryList.adapter = CountryAdapter().apply { listener = this@CountrySelectionFragment }

            rvStationList.layoutManager = LinearLayoutManager(context)
            rvStationList.adapter = StationAdapter().apply { listener = this@CountrySelectionFragment }

            ivBack.setOnClickListener(PlayerControlClickListener(this@CountrySelectionFragment, 0))
        }
    }

    /**
     * CountrySelected always resets the screen to the station step with continue disabled.
     * StationSelected only toggles continue and the selection label, and enables continue exactly
     * when the view model resolved a non-empty name for the selected item.
     */
    override fun renderState(state: SelectionResult) {
        when (state) {
            is SelectionResult.CountrySelected -> {
                binding?.apply {
                    tvCountrySelectionDescription.visibility = View.VISIBLE
                    tvSelectedStation.visibility = View.INVISIBLE
                    rvCountryList.visibility = View.GONE
                    rvStationList.visibility = View.VISIBLE
                    btnContinue.isEnabled = false
                    btnContinue.visibility = View.VISIBLE
                    ivBack.visibility = View.VISIBLE
                    tvCountrySelectionDescription.text =
                        getString(R.string.onboarding_station_selection_description)
                    tvCountrySelectionTitle.text = state.countryName
                    updateStationList(state.stations)
                }
            }
            is SelectionResult.StationSelected -> {
                updateStationList(state.stations)
                binding?.apply {
                    val hasSelection = state.stationName.isNotEmpty()
                    if (hasSelection) {
                        btnContinue.isEnabled = true
                        tvCountrySelectionDescription.visibility = View.INVISIBLE
                        tvSelectedStation.visibility = View.VISIBLE
                        tvSelectedStation.text = "Emisora: ${state.stationName}"
                    } else {
                        btnContinue.isEnabled = false
                        tvCountrySelectionDescription.visibility = View.VISIBLE
                        tvSelectedStation.visibility = View.INVISIBLE
                    }
                }
            }
        }
    }

    /**
     * Replaces the whole adapter list and redraws it, since buildVisibleItems returns a new list
     * on each call. Does nothing when the view is gone or the adapter is not a StationAdapter.
     */
    fun updateStationList(data: List<RadioStation>) {
        val adapter = (binding?.rvStationList?.adapter as? StationAdapter) ?: return
        adapter.stations = data
        adapter.notifyDataSetChanged()
    }

    /**
     * Works like onRegionSelected one level down: the tapped subregion's local stations are
     * loaded, and buildVisibleItems inserts them below it. Tapping the expanded subregion
     * collapses it and leaves its stations loaded but hidden.
     */
    override fun onSubregionSelected(id: String) {
        with(viewModel) {
            val index = subregions.indexOfFirst { it.id == id }
            // Tapping the already expanded subregion collapses it
            if (selectedSubregionIndex != -1 && index == selectedSubregionIndex) {
                selectedSubregionIndex = -1
            } else {
                val subregion = subregions.getOrNull(index) ?: return
                stations = subregion.radioStations
                selectedSubregionIndex = index
            }
            refreshState()
        }
    }

    /**
     * Loaded fills the country adapter, so an empty list after an error shows no countries.
     * Finished forwards isThereLogin to the activity.
     */
    override fun handleTransition(transition: CountrySelectionState) {
        when (transition) {
            is CountrySelectionState.Loaded ->
                (binding?.rvCountryList?.adapter as? CountryAdapter)?.apply {
                    countries = transition.countries
                    notifyDataSetChanged()
                }
            is CountrySelectionState.ContinueDisabled ->
                binding?.btnContinue?.isEnabled = false
            is CountrySelectionState.Finished ->
                listener?.setContinueEnabled(transition.isThereLogin)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        host = context as? OnboardingHost
        listener = context as? ContinueListener
    }

    /**
     * Drops both activity references so the fragment holds none once detached.
     */
    override fun onDetach() {
        super.onDetach()
        host = null
        listener = null
    }

    interface ContinueListener {
        fun setContinueEnabled(enabled: Boolean)
    }
}
