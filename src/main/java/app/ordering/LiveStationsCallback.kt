/*
 * Merges two live feeds, the station list and the station signals, into one List of
 * LiveStationsBusinessEntity for the observer. Each feed's latest value is cached in its own
 * field. refresh emits only once both caches are filled, and again whenever either feed updates.
 * Both callbacks and loadStations lock on this instance, so cache writes and the merge in refresh
 * never interleave.
 */
package app.ordering

import app.business.ContentError
import app.business.LiveStationsBusinessEntity
import app.data.entity.ErrorDataEntity
import app.data.entity.RadioStationEntity
import app.data.entity.RadioStationSignalsEntity
import app.radio.BaseLoader.ValueCallback
import app.radio.OwnerListLoader
import app.radio.PlainListLoader

class LiveStationsCallback(val liveStationsRep: OwnerListLoader, val liveStationsSignalsRep: PlainListLoader, val getSharedPreferences: UserPreferences) : Observable<List<LiveStationsBusinessEntity>>(), ValueCallback<Any?> {

    init {
        liveStationsRep.setCallback(this)
        // The signals feed gets its own anonymous callback because this object already serves as
        // the stations feed's callback.
        liveStationsSignalsRep.setCallback(object : ValueCallback<Any?> {
            override fun onValue(value: Any?) {
                // The lock is named with the label, since a bare this would be the anonymous
                // object and would not exclude onValue below.
                synchronized(this@LiveStationsCallback) {
                    val data = value as List<RadioStationSignalsEntity>
                    myLiveStationsSignals = data
                    refresh()
                }
            }

            override fun onError(data: ErrorDataEntity) {
                synchronized(this@LiveStationsCallback) {
                    observer?.onError(ContentError.build(data))
                }
            }

        })
    }

    var myLiveStations: List<RadioStationEntity>? = null
    var myLiveStationsSignals: List<RadioStationSignalsEntity>? = null


    fun loadStations() {
        synchronized(this) {
            // Both feeds start from the same base URL, so one call sets up both caches to fill in
            // either order.
            liveStationsRep.listenToStations(getSharedPreferences.getBaseUrl())
            liveStationsSignalsRep.listenToStations(getSharedPreferences.getBaseUrl())
        }
    }

    /**
     * Either cache still null means one feed has not answered yet, so nothing is emitted.
     */
    fun refresh() {
        if (myLiveStations == null) {
            return
        }
        if (myLiveStationsSignals == null) {
            return
        }

        // A missing "stationId" falls back to empty, so currentStation is null and the entity is
        // built with a null id.
        val stationId = getSharedPreferences.rep.preferences.getString("stationId", "") ?: ""
        val currentStation = myLiveStations?.firstOrNull() { it.id == stationId }

        // Local variant of the current station for the saved region
        val localStation = getSharedPreferences.rep.getLocalStation()
        // The saved local station's regionId picks the region inside the current station's
        // localStations, and its id picks the station there. Any missing link leaves this null.
        val currentLocalStation = localStation?.let { current ->
            val region = current.regionId

            currentStation?.localStations?.get(region)?.radioStations?.firstOrNull { it.id == current.id }

        }

        observer?.onValue(LiveStationsBusinessEntity.build(myLiveStations!!, myLiveStationsSignals!!, currentStation?.id, currentLocalStation))
    }

    override fun onError(data: ErrorDataEntity) {
        synchronized(this) {
            observer?.onError(ContentError.build(data))
        }
    }

    override fun onValue(value: Any?) {
        synchronized(this) {
            val data = value as List<RadioStationEntity>
            myLiveStations = data
            refresh()
        }
    }

}
