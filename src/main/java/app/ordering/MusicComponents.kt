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

    override fun onValue(value: Any?) {
        observer?.onValue(tabComponents(value))
    }

    override fun onError(data: ErrorDataEntity) {
        observer?.onError(ContentError.build(data))
    }
}

/** A tab's raw components: known types only, in their order, as SongsData (music and podcast tabs). */
@Suppress("UNCHECKED_CAST")
fun tabComponents(value: Any?): List<SongsData> = SongsData.build(
    PlaylistFilter.filterPlaylists(value as List<LiveComponentsDataEntity>).sortedWith(RowOrderComparator<LiveComponentsDataEntity>()))
