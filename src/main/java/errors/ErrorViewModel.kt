package errors

import analytics2.AnalyticsTracker
import app.base.BaseViewModel

/** Holds the error sheet's text; the sheet sends no transitions. */
class ErrorViewModel(analytics: AnalyticsTracker) : BaseViewModel<ErrorArgs, Any>(analytics) {
    override fun isScreenTrackingEnabled() = false
}
