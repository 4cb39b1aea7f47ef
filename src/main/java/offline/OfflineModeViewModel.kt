package offline

import analytics2.AnalyticsTracker
import app.base.BaseViewModel

/** The offline screen's view model; it reports the screen and holds no data. */
class OfflineModeViewModel(analyticsManager: AnalyticsTracker) :
    BaseViewModel<OfflineModeViewState, OfflineModeTransition>(analyticsManager)
