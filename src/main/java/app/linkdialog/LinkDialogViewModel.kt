/*
 * Passes preferences, analytics and player to the shared base view model, and records the link
 * dialog's page view as soon as it is constructed.
 */
package app.linkdialog

import analytics2.AnalyticsTracker
import app.torvotec.BaseTorvoTecViewModel
import app.listeners2.PlayerController
import app.ordering.UserPreferences

class LinkDialogViewModel(
  getSharedPreferences: UserPreferences,
  analyticsManager: AnalyticsTracker,
  player: PlayerController
) : BaseTorvoTecViewModel(getSharedPreferences, analyticsManager, player){

  init {
    // This runs once per instance, so each new view model logs another page view.
    analyticsManager.trackPageView(pageTitle = "Vinculación")
  }
}
