/*
 * Listens to a program's component list at a caller-chosen path and turns each update into
 * SongsData. The list is filtered by PlaylistFilter, then sorted, and one playlist entry is made
 * to lead it. get must run before values arrive; detach stops the listener that get stored in
 * rep.request.
 */
package app.ordering

import analytics2.PlaylistFilter
import app.business.ContentError
import app.business.SongsData
import app.data.entity.ErrorDataEntity
import app.data.entity.LiveComponentItemDataEntity
import app.data.entity.LiveComponentsDataEntity
import app.radio.BaseLoader.ValueCallback
import app.radio.DataListener
import app.radio.NullableListRequest

class ProgramListCallback(val rep: NullableListRequest, val componentesManager: PlaylistFilter) : Observable<List<SongsData>>(), ValueCallback<Any?> {

    init {
        rep.setCallback(this)
    }


    /** Listens to the program's components at [firebaseDestination], replacing any earlier listener. */
    fun get(firebaseDestination: String) {
        detach()
        // The new listener is stored before it is started, so a later detach can find it.
        rep.request = DataListener(rep.reference.createReference(firebaseDestination), rep).also { it.listen(false) }
    }

    fun detach() {
        rep.request?.detach()
    }

    override fun onError(data: ErrorDataEntity) {
        observer?.onError(ContentError.build(data))
    }

    override fun onValue(value: Any?) {
        val data = value as List<LiveComponentsDataEntity>
        // Components are ordered by TrackOrderComparator, and each component's items by
        // ChapterOrderComparator, before the playlist logic runs.
        val filteredData = componentesManager.filterPlaylists(data).sortedWith(TrackOrderComparator<LiveComponentsDataEntity>()).toMutableList()
        filteredData.forEach { it.items = it.items.sortedWith(ChapterOrderComparator<LiveComponentItemDataEntity>()) }
        val playlist = filteredData.firstOrNull { it.header == 2 }

        // With no header-2 entry, the first component is marked as one. An empty list is left
        // alone.
        if (playlist == null) {
            filteredData.firstOrNull()?.header = 2
        } else {
            // Otherwise the list is re-sorted by ListOrderComparator and the first header-2 entry
            // is moved to index 0. Headers [1,2,2] end with that entry first.
            filteredData.sortWith(ListOrderComparator)
            filteredData.remove(playlist)
            filteredData.add(0, playlist)
        }

        val playlists = filteredData.filter { it.header == 2 }

        // Every header-2 entry, including any promoted above, keeps only its first item.
        playlists.forEach {
            it.items = it.items.take(1)
        }
        observer?.onValue(SongsData.build(filteredData))
    }
}
