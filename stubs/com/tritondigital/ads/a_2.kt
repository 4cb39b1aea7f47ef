// Stand-in for the Triton ad SDK's ad loader (not served). No ad server can be reached, so every
// load reports "no ad" to the listener (the request is kept), and the content plays without a pre-roll.
package com.tritondigital.ads

import android.os.Bundle

class a_2 {
    /** Loaded (a Bundle with "url" and "impression_tracking_urls") or failed (an error code). */
    interface a_3 {
        fun a(adLoader: a_2?, result: Bundle)
        fun b(adLoader: a_2, error: Int)
    }

    var listener: a_3? = null

    fun load(request: Bundle) { lastRequest = request; listener?.b(this, ERROR_NO_INVENTORY) }

    companion object {
        const val ERROR_NO_INVENTORY = 204
        /** The last request asked for, kept as it was given. */
        var lastRequest: Bundle? = null
    }
}
