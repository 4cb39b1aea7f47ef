/*
 * Gives the error dialog a view model whose isScreenTrackingEnabled reports false.
 */
package app.jaldatra

import analytics2.AnalyticsTracker
import base.BaseViewModel

class JaldaTraErrorViewModel(am: AnalyticsTracker): BaseViewModel<JaldaTraErrorState, Sentinel>(am){
  override fun isScreenTrackingEnabled(): Boolean = false
}
