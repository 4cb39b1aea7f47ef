package app.loadingdialog

import analytics.AnalyticsManager

import app.base.BaseViewModel

class LoadingPresenter(analyticsManager: AnalyticsManager) : BaseViewModel<LoadingState, LoadingTransition>(analyticsManager) {
    /**
     * Both flags are false, so this view model opts out of analytics and screen tracking.
     */
    override val isAnalyticsEnabled: Boolean
        get() = false

    override val isScreenTrackingEnabled: Boolean
        get() = false
}
