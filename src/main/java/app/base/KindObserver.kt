/*
 * Passes each observed value to function directly when kind is 0, otherwise through G8.p0.
 */
package app.base

import androidx.lifecycle.Observer
import io.didomi.sdk.G8

class KindObserver(
    val kind: Int,
    val function: (Any?) -> Unit
) : Observer<Any?> {
    override fun onChanged(value: Any?) =
        when (kind) {
            0 -> function(value)
            else -> G8.p0(function, value)
        }
}
