/*
 * Groups the setup for an Infinity session: the view transform, the options and an event sender.
 * Storage and the session tracker start as null. The listener list starts with the constructor's
 * listener.
 */
package infinity

import android.content.Context
import communication.Communicator
import config.AnalyticsConfig
import app.state.BaseFlags
import transform.ViewTransform

class InfinityManager(val context: Context, var viewTransform: ViewTransform, infinityEventListener: InfinityEventListener, val options: AnalyticsConfig) {

    /**
     * Receives named events, either with a map of string parameters or without one.
     */
    interface InfinityEventListener {
        fun onEvent(event: String)
        fun onEventWithParams(event: String, params: Map<String, String>)
    }

    var storage: SessionStorage? = null
    var sessionTracker: Communicator? = null

    val eventSender = BaseFlags()
    val listeners = ArrayList<InfinityEventListener>(listOf(infinityEventListener))
}
