/*
 * Shows an expandable list of countries, regions and stations from which the user picks a home
 * station, backed by a RadioStationsViewModel built from the navigation arguments. Tapping a
 * country or region changes which one is expanded, rebuilds the list and pushes it through
 * stateLiveData. Choosing a station or region pushes a transition through transitionLiveData. The
 * choice is saved at once when isSaveRequired is true; otherwise saving waits until the
 * confirmation dialog is dismissed.
 */
package com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.radiostations

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.databinding.RadioStationFragmentBinding
import com.nordetor.radio.presentation.common.confirmation.ConfirmationFragment
import com.nordetor.radio.presentation.common.confirmation.ConfirmationViewEntry
import com.prisaradio.replicapp.m80.R
import app.listeners.RadioStationFragmentArgs
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class RadioStationFragment : 
BaseFragment<RadioStationFragmentBinding, RadioStationsViewModel, MusicPodcastTransition, RadioStationTransition>(), 
ConfirmationFragment.ConfirmationFragmentListener, 
RadioStationsAdapter.Listener {

    /**
     * Koin receives the country and position carried by the navigation argument. The cast throws a
     * ClassCastException unless entryArg is a Stations entry.
     */
    override val viewModel: RadioStationsViewModel by viewModel { 
        val args by navArgs<RadioStationFragmentArgs>()
        parametersOf(
            (args.entryArg as RadioStationViewEntry.Stations).country,
            (args.entryArg as RadioStationViewEntry.Stations).position
        )
    }

    /**
     * Set in onAttach only when the context implements RadioStationHost, and cleared in onDetach.
     * Without such a host, GoBack does nothing.
     */
    private var listener: RadioStationHost? = null

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> RadioStationFragmentBinding {
        return RadioStationFragmentBinding::inflate
    }

    override fun setupListeners() {

    }

    override fun setupView() {
        binding?.rvRadioList?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = RadioStationsAdapter().also {
                it.listener = this@RadioStationFragment
            }
        }
    }
    /**
     * In this class, EmptyState comes from onRegionClicked and ErrorState from onCountrySelected.
     * All three states are handled the same way: the adapter items are replaced and the whole list
     * is rebound.
     */
    override fun renderState(state: MusicPodcastTransition) {
        when (state) {
            is MusicPodcastTransition.ContentState -> {
                (binding?.rvRadioList?.adapter as? RadioStationsAdapter)?.let { adapter ->
                    adapter.items = state.items
                    adapter.notifyDataSetChanged()
                }
            }
            is MusicPodcastTransition.EmptyState -> {
                (binding?.rvRadioList?.adapter as? RadioStationsAdapter)?.let { adapter ->
                    adapter.items = state.items
                    adapter.notifyDataSetChanged()
                }
            }
            is MusicPodcastTransition.ErrorState -> {
                (binding?.rvRadioList?.adapter as? RadioStationsAdapter)?.let { adapter ->
                    adapter.items = state.items
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun handleTransition(transition: RadioStationTransition) {
        when (transition) {
            is RadioStationTransition.NavigateToPreferences -> {
                (getParentFragment()?.getParentFragment() as? ParentCallback)?.onNavigateToParent()
                // The grandparent fragment is notified, if it implements ParentCallback, before
                // navigation to the preferences screen starts.
                findNavController().navigate(R.id.action_stationFragment_to_preferencesFragment, Bundle())
            }
            is RadioStationTransition.ShowConfirmation -> navigator.show(
                    ConfirmationFragment(
                        entry = ConfirmationViewEntry.Confirmation(
                            title = getString(R.string.changeCountry_alert_title),
                            description = getString(R.string.changeCountry_alert_message)
                        )
                    ),
                    "confirmation"
                )
            is RadioStationTransition.GoBack -> listener?.onBackRequested(this)
        }
    }

    /**
     * Stores the station together with the id of the currently expanded country, then either saves
     * and navigates at once or leaves saving to the confirmation dialog.
     */
    override fun onStationIdSelected(id: String) {
        viewModel.selectedStationId = id
        viewModel.selectedId = viewModel.countries[viewModel.selectedCountryIndex].id
        viewModel.transitionLiveData.value = if (viewModel.isSaveRequired) {
            viewModel.saveChanges()
            RadioStationTransition.NavigateToPreferences
        } else {
            RadioStationTransition.ShowConfirmation
        }
    }

    /**
     * Dismissing the dialog saves the choice however it was closed, then GoBack hands control to
     * the host.
     */
    override fun onConfirmationDismissed(dialog: ConfirmationFragment) {
        viewModel.saveChanges()
        viewModel.transitionLiveData.value = RadioStationTransition.GoBack
    }

    /**
     * Choosing a whole region clears any station choice, so selectedId alone describes the
     * selection.
     */
    override fun onRegionSelected(id: String) {
        viewModel.selectedStationId = null
        viewModel.selectedId = id
        viewModel.transitionLiveData.value = if (viewModel.isSaveRequired) {
            viewModel.saveChanges()
            RadioStationTransition.NavigateToPreferences
        } else {
            RadioStationTransition.ShowConfirmation
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        listener = context as? RadioStationHost
    }

    override fun onDetach() {
        super.onDetach()

        listener = null
    }

    override fun onRegionClicked(id: String) {
        val countries = viewModel.countries

        // Despite the method name, the id is looked up among countries, and an unknown id gives
        // -1.
        val position = countries.indexOfFirst { it.id == id }

        viewModel.apply {
            // Region and station expansion are reset first, even when an unknown id later ends the
            // method without publishing a state.
            selectedRegionIndex = -1
            selectedStationIndex = -1

            // Tapping the expanded country again collapses it
            if (selectedCountryIndex != -1 && position == selectedCountryIndex) {
                // With country 2 expanded, tapping country 2 collapses it to -1. Tapping country 0
                // instead loads its regions and expands index 0.
                selectedCountryIndex = -1
            } else {
                val viewItem = countries.getOrNull(position) ?: return
                regions = viewItem.regions
                selectedCountryIndex = position
            }
            stateLiveData.value = MusicPodcastTransition.EmptyState(viewModel.buildItems())
        }

    }

    override fun onCountrySelected(id: String) {
        val regions = viewModel.regions

        // Works like onRegionClicked one level down: the id is looked up among the expanded
        // country's regions, and only station expansion is reset.
        val position = regions.indexOfFirst { it.id == id }

        viewModel.apply {
            selectedStationIndex = -1

            // Tapping the expanded region again collapses it
            if (selectedRegionIndex != -1 && position == selectedRegionIndex) {
                selectedRegionIndex = -1
            } else {
                // An unknown id gives -1, so getOrNull returns null and the method exits without
                // replacing stations or publishing a state.
                val viewItem = regions.getOrNull(position) ?: return
                stations = viewItem.radioStations
                selectedRegionIndex = position
            }
            stateLiveData.value = MusicPodcastTransition.ErrorState(viewModel.buildItems())
        }
    }

    interface ParentCallback {
        fun onNavigateToParent()
    }

    /**
     * Looked up on the attaching context. It receives this fragment when a GoBack transition
     * arrives.
     */
    interface RadioStationHost {
        fun onBackRequested(fragment: RadioStationFragment)
    }
}
