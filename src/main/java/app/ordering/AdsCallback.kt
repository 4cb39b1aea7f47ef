/*
 * Registers itself as the PreferenceLoader's callback, then builds a DataListener on the station's
 * Android ad path in loadAds. Each result reaches this object through rep and goes to the observer
 * as a StickyAdBusinessEntity, or as a ContentError on failure.
 */
package app.ordering

import app.business.ContentError
import app.business.StickyAdBusinessEntity
import app.data.entity.ErrorDataEntity
import app.data.entity.StickyDataEntity
import app.radio.BaseLoader.ValueCallback
import app.radio.DataListener
import app.radio.PreferenceLoader
import app.radio.PreferencesStore

class AdsCallback(val rep: PreferenceLoader) : Observable<StickyAdBusinessEntity>(), ValueCallback<Any?> {

    init {
        rep.setCallback(this)
    }

    fun loadAds() {
        // Detaching first keeps one listener live, so repeated loadAds calls do not stack
        // listeners that each fire onValue.
        rep.listener?.detach()
        // PreferencesStore.stationOverride, when non-null, beats the stored "stationPosition":
        // base "B" with position "7" gives "B/radioStations/7/ads/android".
        val position = rep.preferences.getBaseUrl() + "/radioStations/" + (PreferencesStore.stationOverride ?: rep.preferences.preferences.getString("stationPosition", "")) + "/ads/android"
        val reference = rep.reference.createReference(position)
        rep.listener = DataListener(reference, rep)
        rep.listener?.listen(false)
    }

    override fun onError(data: ErrorDataEntity) {
        observer?.onError(ContentError.build(data))
    }

    override fun onValue(value: Any?) {
        // A value of any other type throws ClassCastException here, before the observer is
        // reached.
        val data = value as StickyDataEntity
        observer?.onValue(StickyAdBusinessEntity.build(data))

    }
}
