package com.nordetor.radio.presentation.home.podcast

import analytics2.PlaylistFilter
import app.business.ContentError
import app.business.SongsData
import app.data.entity.ErrorDataEntity
import app.data.entity.LiveComponentsDataEntity
import app.ordering.Observable
import app.ordering.RowOrderComparator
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

    @Suppress("UNCHECKED_CAST")
    override fun onValue(value: Any?) {
        val data = PlaylistFilter.filterPlaylists(value as List<LiveComponentsDataEntity>)
            .sortedWith(RowOrderComparator<LiveComponentsDataEntity>())
        observer?.onValue(SongsData.build(data))
    }

    override fun onError(data: ErrorDataEntity) {
        observer?.onError(ContentError.build(data))
    }
}
