package clicks

import analytics2.AnalyticsTracker
import app.base.BaseViewModel

class PresenterViewModel(analyticsManager: AnalyticsTracker):BaseViewModel<RequestSource, ConfirmationEvent>(analyticsManager) {

    /**
     * Always false, which turns off the base class's screen tracking here.
     */
    override fun isScreenTrackingEnabled(): Boolean = false

    fun onCloseClicked() { transitionLiveData.value = ConfirmationEvent.Close }
    fun onCancelClicked() { transitionLiveData.value = ConfirmationEvent.Cancel }
    fun onContinueClicked() { transitionLiveData.value = ConfirmationEvent.Accept }
}
