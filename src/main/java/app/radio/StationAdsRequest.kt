/*
 * Listens to the ad units of one radio station, chosen when the object is built, and delivers each
 * update parsed as a SectionRouteDataEntity to the loader's callback. load starts the listener and
 * clean stops it.
 */
package app.radio

import app.data.entity.ErrorDataEntity
import app.data.entity.SectionRouteDataEntity
import app.network.ProfileReference
import app.network.ResponseData
import app.network.TypeToken

class StationAdsRequest(preferences: PreferencesStore, ref: ProfileReference) : BaseLoader<SectionRouteDataEntity>(), DataListener.DataCallback {

    private val request: DataListener

    init {
        // A set stationOverride wins over the stored stationPosition. With no override and a
        // stored "7", the path is the base URL plus "/radioStations/7/ads/android". With no stored
        // position, the segment is empty: "/radioStations//ads/android".
        this.request = DataListener(ref.resolve(preferences.baseUrl() + "/radioStations/" + (PreferencesStore.stationOverride ?: preferences.sharedPreferences.getString("stationPosition", "")) + "/ads/android"), this)
    }

    /** Starts listening to the station's ad units; clean stops it. */
    fun load(refresh: Boolean) = request.listen(refresh)

    fun clean() = request.detach()

    override fun onValue(data: ResponseData) {
        if (this.callback != null) {
            this.callback!!.onValue((if (SectionRouteDataEntity::class.java != ArrayList::class.java && SectionRouteDataEntity::class.java != HashMap::class.java) data.parse(SectionRouteDataEntity::class.java) else data.parse<SectionRouteDataEntity>(StationTypeToken()))!!)
        }
    }

    override fun onError(error: ErrorDataEntity) {
        if (this.callback != null) {
            this.callback!!.onError(error)
        }
    }

    internal class StationTypeToken : TypeToken<SectionRouteDataEntity>()
}
