/*
 * View model for the search landing screen: posting HomeSearchEvent.Search sets transitionLiveData
 * to the default direction, and screen tracking counts as enabled only once trackScreen has run.
 */
package app.nav.args

import analytics2.AnalyticsTracker
import base.BaseViewModel

class SearchViewModel(
    val analyticsManager: AnalyticsTracker
) : BaseViewModel<NavArgsParcelable, SearchDirections>(analyticsManager) {

    val events = Events()

    /** A search asked for on the landing screen opens the results screen. */
    inner class Events {
        fun post(event: HomeSearchEvent) {
            when (event) {
                HomeSearchEvent.Search -> transitionLiveData.value = SearchDirections.Default.instance
            }
        }
    }

    /**
     * False until the first trackScreen call, and never reset afterwards.
     */
    private var started = false

    override fun trackScreen() {
        super.trackScreen()
        started = true
    }

    override fun isScreenTrackingEnabled(): Boolean = started

}
