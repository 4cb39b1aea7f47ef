/*
 * Adapts a repository value callback to a LansaZaObserver: the first value is built into Content,
 * or the first error into ContentError, and passed on once.
 */
package app.repository

import app.business.Content
import app.business.ContentError
import app.data.entity.ConstantsDataEntity as ConstantsEntity
import app.data.entity.ErrorDataEntity
import app.radio.BaseLoader
import com.nordetor.radio.presentation.lansaza.lansaza.LansaZaObserver

/**
 * Forwards a single result to [listener] and unregisters itself from the repository first.
 */
class ResultForwarder(
    val owner: SourceLoader,
    val listener: LansaZaObserver
) : BaseLoader.ValueCallback<Any?> {

    override fun onValue(o: Any?) {
        val entity = o as ConstantsEntity
        // Unregistering comes before building and delivering, so the forwarder leaves the registry
        // even if Content.build or the listener throws.
        owner.repository.callbacks.unregister(this)
        val content = Content.build(entity)
        listener.onValue(content)
    }

    override fun onError(data: ErrorDataEntity) {
        owner.repository.callbacks.unregister(this)
        listener.onError(ContentError.build(data))
    }
}
