/*
 * Listens to a single live component at a given path and republishes it as SongsData. The operator
 * invoke lets callers write callback(path) from a coroutine, and detach stops the listener it
 * stored in rep.listener.
 */
package app.ordering

import app.business.ContentError
import app.business.SongsData
import app.data.entity.ErrorDataEntity
import app.data.entity.LiveComponentsDataEntity
import app.radio.BaseLoader.ValueCallback
import app.radio.DataListener
import app.radio.SingleItemLoader

class ScheduleCallback(val rep: SingleItemLoader) : Observable<SongsData>(), ValueCallback<Any?> {

    init {
        rep.setCallback(this)
    }

    /** Listens to the songs at [firebaseDestination], replacing any earlier listener. */
    suspend operator fun invoke(firebaseDestination: String) {
        // Dropping the previous listener first means only the latest path reports to the observer.
        detach()
        rep.listener = DataListener(rep.reference.createReference(firebaseDestination), rep).also { it.listen(false) }
    }

    fun detach() {
        rep.listener?.detach()
    }

    override fun onError(data: ErrorDataEntity) {
        observer?.onError(ContentError.build(data))
    }

    override fun onValue(value: Any?) {
        // One LiveComponentsDataEntity is expected per value, not a list.
        val data = value as LiveComponentsDataEntity
        observer?.onValue(SongsData.build(data))
    }
}
