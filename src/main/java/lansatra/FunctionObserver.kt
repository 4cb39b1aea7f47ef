/*
 * Wraps a plain function as a LiveData Observer, forwarding each emitted value.
 */
package lansatra

import androidx.lifecycle.Observer

class FunctionObserver<T : Any?>(
    private val function: (T) -> Unit,
) : Observer<T> {
    override fun onChanged(value: T) {
        function(value)
    }
}
