package manager

import app.home.StationListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Spreads the selected station to its listeners (the shared StationViewModel, the home view model).
 * Callers also name it stations.StationRepository and app.home.Format.
 */
class StationsManager {
	class Listeners : CopyOnWriteArrayList<StationListener>() {
		fun addListener(listener: StationListener) { addIfAbsent(listener) }
		fun removeListener(listener: StationListener) { remove(listener) }
	}

	val listeners = Listeners()
	val stationListeners get() = listeners

	fun set(action: (StationListener) -> Unit) = listeners.forEach(action)
}
