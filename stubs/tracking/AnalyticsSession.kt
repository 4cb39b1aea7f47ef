// Stand-in for the stream-analytics SDK's plugin (not served): one view's options, its content
// tracker and its ad tracker. Nothing is sent; the trackers only log.
package tracking

import android.content.Context
import app.player3.BaseTracker
import config.AnalyticsConfig

class AnalyticsSession(val config: AnalyticsConfig, val context: Context?) {
    var tracker: BaseTracker<*>? = null
        private set
    var trackingHelper: BaseTracker<*>? = null
        private set

    fun start(tracker: BaseTracker<*>) {
        this.tracker = tracker
        tracker.session = this
    }

    fun attach(helper: BaseTracker<*>) {
        trackingHelper = helper
        helper.session = this
    }

    // The video screen's names: the content adapter, and the ad adapter.
    fun attachAdapter(tracker: BaseTracker<*>?) { tracker?.let(::start) }
    fun attachAdsAdapter(helper: BaseTracker<*>) = attach(helper)
    val adsAdapter get() = trackingHelper
}
