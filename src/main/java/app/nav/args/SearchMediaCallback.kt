/*
 * Holds the current search query and six SynchronizedList groups of SearchQueryListener;
 * updateQuery stores a new query and pushes it to every registered listener.
 */
package app.nav.args

import android.support.v4.media.session.MediaControllerCompat
import app.concurrent.SynchronizedList

/**
 * Implementación de MediaControllerCompat.Callback que notifica los cambios de query a los listeners registrados.
 */
class SearchMediaCallback() : MediaControllerCompat.Callback() {
    var query: String = ""

    /**
     * Listeners are added directly to these public lists; all six receive the same query, so the
     * list a listener joins only affects when it is called.
     */
    val audioLiveData = SynchronizedList<SearchQueryListener>(this)
    val watchLiveData = SynchronizedList<SearchQueryListener>(this)
    val readLiveData = SynchronizedList<SearchQueryListener>(this)
    val podcastLiveData = SynchronizedList<SearchQueryListener>(this)
    val videoLiveData = SynchronizedList<SearchQueryListener>(this)
    val favoriteLiveData = SynchronizedList<SearchQueryListener>(this)

    fun updateQuery(query: String) {
        this.query = query

        // The lists are notified in a fixed order (audio, watch, read, podcast, video, favorite),
        // all while holding the lock on this callback.
        synchronized(this) {
            audioLiveData.forEachSynchronized { it.onQueryChanged(this.query) }
            watchLiveData.forEachSynchronized { it.onQueryChanged(this.query) }
            readLiveData.forEachSynchronized { it.onQueryChanged(this.query) }
            podcastLiveData.forEachSynchronized { it.onQueryChanged(this.query) }
            videoLiveData.forEachSynchronized { it.onQueryChanged(this.query) }
            favoriteLiveData.forEachSynchronized { it.onQueryChanged(this.query) }
        }
    }
}
