/*
 * Hosts the country list and connects it to RadioStationsViewModel. setupView creates the adapter,
 * and renderState copies each Loaded state into it. A tap follows this path: onCountryClick, then
 * selectCountry on the view model, then a SelectCountry transition, then handleTransition, which
 * navigates to the radio stations destination. The adapter from setupView must already be
 * attached, because updateUI finds it only through the RecyclerView.
 */
package com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.country

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.databinding.CountryFragmentBinding
import com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.radiostations.RadioStationViewEntry
import directions.RadioStationsDirections
import app.data.entity.SettingsCountryDataEntity
import navigation.NavigationHelper
import org.koin.androidx.viewmodel.ext.android.viewModel

class CountryFragment : BaseFragment<CountryFragmentBinding, RadioStationsViewModel, CountryState, CountryTransition>(),
    CountryAdapter.CountryListener {

    /**
     * Koin supplies this view model, and the viewModel property returns this same instance.
     */
    private val radioStationsViewModel by viewModel<RadioStationsViewModel>()

    override fun renderState(state: CountryState) {
        when (state) {
            is CountryState.Loaded -> updateUI(state)
        }
    }

    override fun handleTransition(transition: CountryTransition) {
        when (transition) {
            is CountryTransition.SelectCountry -> goToRadioStations(transition.country, transition.position)
        }
    }

    override fun setupListeners() {
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> CountryFragmentBinding {
        return CountryFragmentBinding::inflate
    }

    override fun setupView() {
        binding?.apply {
            rvCountryList.layoutManager = LinearLayoutManager(rvCountryList.context)
            // updateUI looks this adapter up through rvCountryList.adapter, so states that arrive
            // before it is attached change nothing.
            val adapter = CountryAdapter()
            adapter.listener = this@CountryFragment
            rvCountryList.adapter = adapter
        }
    }

    override val viewModel: RadioStationsViewModel get() = radioStationsViewModel

    private fun goToRadioStations(
        country: SettingsCountryDataEntity?,
        position: String
    ) {
        // The !! below throws if the transition carries a null country. The position argument is
        // the index string built by the view model.
        NavigationHelper.findNavController(this).navigate(
            RadioStationsDirections(
                stations = RadioStationViewEntry.Stations(
                    country = country!!,
                    position = position
                )
            )
        )
    }

    private fun updateUI(state: CountryState.Loaded) {
        (binding?.rvCountryList?.adapter as? CountryAdapter)?.apply {
            countries = state.countrylist
            selectedId = state.countryId
            // The adapter setters do not redraw anything. A full refresh is needed so that both
            // the list and the highlighted row are updated.
            notifyDataSetChanged()
        }
    }

    override fun onCountryClick(country: SettingsCountryDataEntity?) {
        // The tap is not handled here. It goes through the view model, which adds the country's
        // list index before sending back a transition.
        radioStationsViewModel.selectCountry(country)
    }
}
