/*
 * Exposes the analytics tracker, the remote config and the app's package name to the click
 * handlers.
 */
package app.ui.listeners

import analytics2.AnalyticsTracker
import app.base.BaseViewModel
import config.RemoteConfigProvider

class RadioViewModel(analyticsManager: AnalyticsTracker, remoteConfig: RemoteConfigProvider) :
    BaseViewModel<RadioState, RadioListItem>(analyticsManager) {

    val analytics = analyticsManager
    val remoteConfig = remoteConfig
    /**
     * Read once, at construction, from the tracker's context.
     */
    val packageName = analyticsManager.context.packageName
}
