/*
 * Holds the latest station pushed through stationsChanged and exposes it as a StateFlow that
 * starts at null.
 */
package app.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import station.Station

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class StationViewModel(
	private val stationsChanged: Format
) : ViewModel(), StationListener {
	private val _station = MutableStateFlow<Station?>(null)
	/**
	 * Sharing starts with the first collector and runs in the ViewModel's own scope.
	 */
	val station: StateFlow<Station?> = _station.stateIn(viewModelScope, SharingStarted.Lazily, null)
init {
	// Registering here and removing in onCleared means the shared listener list stops calling this
	// ViewModel once it is cleared.
	stationsChanged.listeners.add(this)
}
	override fun setStation(station: Station) { _station.value = station }

	override fun onCleared() {
		stationsChanged.listeners.remove(this)
		super.onCleared()
	}
}
