package app.player

import analytics2.AnalyticsTracker
import app.torvotec.BaseTorvoTecViewModel
import app.listeners2.PlayerController
import app.ordering.UserPreferences

/**
 * Adds nothing to BaseTorvoTecViewModel; all three dependencies pass straight through.
 */
class PlayerViewModel(getSharedPreferences: UserPreferences,
                      analyticsManager: AnalyticsTracker,
                      player: PlayerController
) : BaseTorvoTecViewModel(getSharedPreferences, analyticsManager, player) {
}
