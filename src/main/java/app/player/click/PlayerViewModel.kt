/*
 * Posts a Dismiss transition when close is clicked, and reports screen tracking as disabled for
 * this view model.
 */
package app.player.click

import analytics2.AnalyticsTracker
import app.base.BaseViewModel

class PlayerViewModel(am: AnalyticsTracker) :
    BaseViewModel<PlayerState, RadioListItem>(am) {

    override fun isScreenTrackingEnabled(): Boolean = false

    fun onCloseClicked() {
        transitionLiveData.value = PlatformLinkingTransition.Dismiss
    }

}
