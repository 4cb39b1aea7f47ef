/*
 * Loads station signal lists for the callback. Each snapshot from a registered listener becomes a
 * list of RadioStationSignalsEntity, and errors pass through.
 */
package app.radio

import app.data.entity.ErrorDataEntity
import app.data.entity.RadioStationSignalsEntity
import app.database.DataSnapshot
import app.database.GenericTypeIndicator
import app.database.ProfileReference

class PlainListLoader constructor(private val ref: ProfileReference) : BaseLoader<ArrayList<RadioStationSignalsEntity>>(), DataListener.DataCallback {

    private var listener: DataListener? = null
    val subscriptions = Subscriptions()

    /** Listens to the radioStationsSignals node of the country at [baseUrl]. */
    fun listenToStations(baseUrl: String) {
        // Each call keeps a fresh listener in subscriptions and starts it without a relay, so
        // calling twice registers two listeners.
        subscriptions.add(DataListener(ref.child("$baseUrl/radioStationsSignals"), this)).listen(false)
    }

    override fun onValue(data: DataSnapshot) {
        callback?.onValue(data.getValue(object : GenericTypeIndicator<ArrayList<RadioStationSignalsEntity>>() {})!!)
    }


    override fun onError(error: ErrorDataEntity) {
        callback?.onError(error)
    }

    init {
        // Built on the reference itself but not started here.
        listener = DataListener(ref, this)
    }
}
