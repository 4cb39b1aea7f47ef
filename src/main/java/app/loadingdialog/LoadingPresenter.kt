/*
 * View model for the loading dialog that adds nothing beyond turning off analytics and screen
 * tracking.
 */
package app.loadingdialog

import analytics2.AnalyticsTracker

import app.base.BaseViewModel

class LoadingPresenter(analyticsManager: AnalyticsTracker) : BaseViewModel<LoadingState, LoadingTransition>(analyticsManager) {
    override val isAnalyticsEnabled: Boolean
        get() = false

    override fun isScreenTrackingEnabled(): Boolean = false
}
