/*
 * Loads radio station lists for the callback. Each snapshot from a registered listener becomes a
 * list of RadioStationEntity, and errors pass through.
 */
package app.radio

import app.data.entity.ErrorDataEntity
import app.data.entity.RadioStationEntity
import app.database.DataSnapshot
import app.database.GenericTypeIndicator
import app.database.ProfileReference

class OwnerListLoader constructor(private val ref: ProfileReference) : BaseLoader<ArrayList<RadioStationEntity>>(), DataListener.DataCallback {

    private var listener: DataListener? = null
    val subscriptions = Subscriptions()

    /** Listens to the radioStations node of the country at [baseUrl]. */
    fun listenToStations(baseUrl: String) {
        // Each call creates a new listener, keeps it in subscriptions and starts it without a
        // relay, so repeated calls add further registrations.
        subscriptions.add(DataListener(ref.child("$baseUrl/radioStations"), this)).listen(false)
    }

    override fun onValue(data: DataSnapshot) {
        callback?.onValue(data.getValue(object : GenericTypeIndicator<ArrayList<RadioStationEntity>>() {})!!)
    }


    override fun onError(error: ErrorDataEntity) {
        callback?.onError(error)
    }

    init {
        // This listener watches the reference itself and is not started here.
        listener = DataListener(ref, this)
    }
}
