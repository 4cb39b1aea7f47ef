package app.radio

import app.data.entity.ErrorDataEntity
import app.data.entity.RadioStationEntity
import app.database.DataSnapshot
import app.database.GenericTypeIndicator
import app.database.ProfileReference

class OwnerListLoader constructor(private val ref: ProfileReference) : BaseLoader<ArrayList<RadioStationEntity>>(), DataListener.DataCallback {

    private var listener: DataListener? = null

    override fun onValue(data: DataSnapshot) {
        // There is no null check, so an absent node throws here. Through DataListener that is
        // reported as a default error.
        callback?.onValue(data.getValue(object : GenericTypeIndicator<ArrayList<RadioStationEntity>>() {})!!)
    }

    /** Listens to the country's list under [baseUrl] (its "/radioStations" child) in place of the bare reference. */
    fun listenToStations(baseUrl: String) {
        listener?.detach()
        listener = DataListener(ref.child("$baseUrl/radioStations"), this).also { it.listen(false) }
    }

    override fun onError(error: ErrorDataEntity) {
        callback?.onError(error)
    }

    init {
        // Creating the listener registers nothing; events arrive only after listen is called.
        listener = DataListener(ref, this)
    }
}
