package app.home

import station.Station

/** Told of the station the user has selected. */
interface StationListener {
	fun setStation(station: Station)
}
