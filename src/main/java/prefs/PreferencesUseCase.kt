/*
 * Loads the consents offered for a portal from the realtime database path <base
 * url>/preferences/<portal>. fetchPreferences registers this object as the repository's callback
 * and starts the load. The repository turns the snapshot into a list and sends it back here, and
 * this object passes it to its observer, wrapping errors in ContentError.
 */
package prefs

import app.business.ContentError
import app.data.entity.ErrorDataEntity
import app.database.DataSnapshot
import app.radio.BaseLoader
import app.radio.DataListener
import app.radio.PreferencesStore
import app.ordering.Observable

/** Loads the privacy consents offered for a portal from the realtime database (<country>/preferences/<portal>). */
class PreferencesUseCase(val repository: Repository) : Observable<List<Any>>(), BaseLoader.ValueCallback<List<Any>> {

    /**
     * Another name for the observer; setting one sets the other.
     */
    var callback: Observer<in List<Any>>?
        get() = observer
        set(value) { observer = value }
    val requester: Repository get() = repository

    fun fetchPreferences(portal: String) {
        // Registered before the load so the first answer already reaches this object.
        repository.setCallback(this)
        repository.load(portal)
    }

    override fun onValue(value: List<Any>) {
        observer?.onValue(value)
    }

    override fun onError(data: ErrorDataEntity) {
        observer?.onError(ContentError.build(data))
    }

    class Repository(private val ref: app.database.ProfileReference, private val prefs: PreferencesStore) : BaseLoader<List<Any>>(), DataListener.DataCallback {
        private var request: DataListener? = null

        fun load(portal: String) {
            // Any earlier listener is detached, so only the latest portal's answer arrives.
            request?.detach()
            request = DataListener(ref.c("${prefs.getBaseUrl()}/preferences/$portal"), this).also { it.listen(true) }
        }

        override fun onValue(data: DataSnapshot) {
            // Detached on the first value, so each load gives one answer.
            request?.detach()
            // A list snapshot gives its non-null elements, and a map gives its non-null values:
            // {a: x, b: y} becomes [x, y]. Anything else gives an empty list.
            getCallback()?.onValue((data.value as? List<*>)?.filterNotNull() ?: (data.value as? Map<*, *>)?.values?.filterNotNull() ?: emptyList())
        }

        override fun onError(error: ErrorDataEntity) {
            getCallback()?.onError(error)
        }
    }
}
