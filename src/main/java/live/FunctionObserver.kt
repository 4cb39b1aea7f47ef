/*
 * Adapts a one-argument function to a LiveData Observer and forwards each changed value to it.
 */
package live

import androidx.lifecycle.Observer

class FunctionObserver(
    val function: Function1<Any?, Unit>,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }
}
