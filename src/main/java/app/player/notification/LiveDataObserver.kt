package app.player.notification

import androidx.lifecycle.Observer
import io.didomi.sdk.k4_2

class LiveDataObserver(private val kind: Int, private val callback: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Kind 0 invokes the callback directly, any other kind goes through the SDK helper
        when (kind) {
            // Any non-zero kind, including negative values, takes the helper path instead.
            0 -> callback.invoke(value)
            else -> k4_2.t0(callback, value)
        }
    }
}
