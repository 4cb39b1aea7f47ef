/*
 * Loads the alternative home for a station: idProvider returns the saved station position, and
 * requester, given an id, listens on that child of ref with this repository as callback; each
 * value is parsed to AlternativeHome and sent, like errors, to the observer.
 */
package homecontent

import app.business.ContentError
import app.data.entity.ErrorDataEntity
import app.database.DataSnapshot
import app.database.ProfileReference
import app.ordering.Observable
import app.radio.DataListener
import app.radio.PreferencesStore
import model.AlternativeHome

/** The alternative home's content, read at the id the provider gives (the saved station position) under [ref]. */
class AlternativeHomeRepository(private val ref: ProfileReference, preferences: PreferencesStore) :
    Observable<AlternativeHome>(), DataListener.DataCallback {

    fun interface Requester { fun request(id: String) }
    fun interface IdProvider { fun getId(): String? }

    val idProvider = IdProvider { preferences.getStationPosition() }
    val requester = Requester { id -> DataListener(ref.child(id), this).listen(false) }

    override fun onValue(data: DataSnapshot) {
        // A snapshot that yields no AlternativeHome throws here.
        observer?.onValue(data.getValue(AlternativeHome::class.java)!!)
    }

    override fun onError(error: ErrorDataEntity) {
        observer?.onError(ContentError.build(error))
    }
}
