package app.home

import androidx.lifecycle.ViewModel

import station.Station

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class StationViewModel(
	stationsChanged: Format
) : ViewModel(), StationListener {
	private val _station = MutableStateFlow<Station?>(null)
	/**
	 * Sharing starts with the first collector and runs in GlobalScope, not the ViewModel's own
	 * scope.
	 */
	val station: StateFlow<Station?> = _station.stateIn(GlobalScope, SharingStarted.Lazily, null)
init {
	// Registers for station changes; the value stays null until one arrives.
	stationsChanged.listeners.add(this)
}
	override fun setStation(station: Station) { _station.value = station }
}
