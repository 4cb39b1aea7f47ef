/*
 * Registers itself with the repository's callbacks on observe and passes each value, built into
 * Content, to the current observer. The consumed flag keeps registration and removal paired.
 */
package app.repository

import app.business.Content
import app.data.entity.ConstantsDataEntity as ConstantsEntity
import app.data.entity.ErrorDataEntity
import app.ordering.Observable
import app.radio.BaseLoader
import app.radio.RadioRepository
import java.util.concurrent.atomic.AtomicBoolean

class SingleUseCallback(
    val repository: RadioRepository
) : Observable<Content>(), BaseLoader.ValueCallback<Any?> {

    val consumed = AtomicBoolean(false)

    override fun onValue(o: Any?) {
        val entity = o as ConstantsEntity
        // When no observer is set, the value is dropped.
        observer?.onValue(Content.build(entity))
    }

    // Errors are ignored.
    override fun onError(data: ErrorDataEntity) {
    }

    fun observe() {
        // compareAndSet lets only the first of repeated observe calls register. unSubscribe resets
        // the flag, so observing can start again afterwards.
        if (consumed.compareAndSet(false, true)) repository.callbacks.register(this)
    }

    fun unSubscribe() {
        if (consumed.compareAndSet(true, false)) repository.callbacks.unregister(this)
    }

}
