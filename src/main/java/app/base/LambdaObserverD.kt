/*
 * Adapts a lambda to a LiveData Observer and calls it with every emitted value, including null.
 */
package app.base

import androidx.lifecycle.Observer

class LambdaObserverD(private val lambda: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        lambda(value)
    }
}
