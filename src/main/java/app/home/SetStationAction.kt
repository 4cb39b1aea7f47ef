/*
 * Wraps a station as a function that hands it to any StationListener.
 */
package app.home

import station.Station

class SetStationAction(
	private val station: Station
) : Function1<StationListener, Unit> {
	override fun invoke(listener: StationListener) = listener.setStation(station)
}
