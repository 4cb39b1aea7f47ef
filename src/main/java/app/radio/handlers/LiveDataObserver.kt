package app.radio.handlers

import androidx.lifecycle.Observer
import io.didomi.sdk.T6

class LiveDataObserver(private val kind: Int, private val function: Function1<Any?, Unit>) : Observer<Any?> {
    // Kind 0 passes the value to the function; any other kind hands both to the Didomi SDK helper.
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> with(function) {
                // Null values reach the function unchanged; nothing is filtered here.
                invoke(t)
            }

            else -> T6.q0(function, t)
        }
    }
}
