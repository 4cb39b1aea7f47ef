/*
 * Keeps an in-memory votes map, which votesCallback replaces each time the observed source emits a
 * value; errors are ignored.
 */
package app.base

import analytics2.AnalyticsTracker
import app.business.ContentError
import app.ordering.Observable
import app.ordering.UserPreferences
import app.ordering.VotesRepository
import java.util.HashMap

class VoteCacheHolder(
    val getVotes: VotesRepository,
    val analyticsManager: AnalyticsTracker,
    val getSharedPreferences: UserPreferences,
) {

    var cachedVotes: HashMap<String, ArrayList<String>> = hashMapOf()

    val votesCallback: Observable.Observer<Any> = object : Observable.Observer<Any> {
        override fun onError(data: ContentError) {
        }

        override fun onValue(data: Any) {
            // Only the HashMap type is checked at runtime; any other value throws
            // ClassCastException.
            val votes = data as HashMap<String, ArrayList<String>>
            // Empties the old map object itself before swapping the reference, so anything still
            // holding that map sees it empty.
            this@VoteCacheHolder.cachedVotes.clear()
            this@VoteCacheHolder.cachedVotes = votes
        }
    }
}
