package app.nav.args

import analytics2.AnalyticsTracker
import base.BaseViewModel

class SearchViewModel(
    private val analyticsManager: AnalyticsTracker
) : BaseViewModel<HomeSearchState, HomeSearchEvent>(analyticsManager) {

    /**
     * Tracking stays disabled until trackScreen has run once, and it never resets to false.
     */
    private var started = false

    override fun trackScreen() {
        super.trackScreen()
        started = true
    }

    override fun isScreenTrackingEnabled(): Boolean = started

}
