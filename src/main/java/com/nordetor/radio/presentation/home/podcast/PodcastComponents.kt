package com.nordetor.radio.presentation.home.podcast

import app.business.ContentError
import app.business.SongsData
import app.data.entity.ErrorDataEntity
import app.ordering.Observable
import app.ordering.tabComponents
import app.radio.BaseLoader.ValueCallback
import app.radio.DataListener
import app.radio.NullableListRequest

/**
 * The podcast tab's components, listened to at [path] of the realtime database: known types only,
 * in their order, as SongsData.
 */
class PodcastComponents(val rep: NullableListRequest, private val path: String) : Observable<List<SongsData>>(), ValueCallback<Any?> {

    init {
        rep.setCallback(this)
    }

    /** Starts listening, replacing any earlier listener; each change of the data is delivered again. */
    fun consume() {
        detach()
        rep.request = DataListener(rep.reference.createReference(path), rep).also { it.listen(false) }
    }

    fun detach() {
        rep.request?.detach()
    }

    override fun onValue(value: Any?) {
        observer?.onValue(tabComponents(value))
    }

    override fun onError(data: ErrorDataEntity) {
        observer?.onError(ContentError.build(data))
    }
}
