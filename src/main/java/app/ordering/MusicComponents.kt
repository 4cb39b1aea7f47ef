package app.ordering

import analytics2.PlaylistFilter
import app.business.ContentError
import app.business.SongsData
import app.data.entity.ErrorDataEntity
import app.data.entity.LiveComponentsDataEntity
import app.radio.BaseLoader.ValueCallback
import app.radio.DataListener
import app.radio.ItemListRefLoader

/**
 * The music tab's components, listened to at the repository's reference: known types only, in
 * their order, as SongsData.
 */
class MusicComponents(val repository: ItemListRefLoader) : Observable<List<SongsData>>(), ValueCallback<Any?> {

    init {
        repository.setCallback(this)
    }

    /** Starts listening, replacing any earlier listener; each change of the data is delivered again. */
    fun consume() {
        repository.listener?.detach()
        repository.listener = DataListener(repository.ref, repository).also { it.listen(false) }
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
