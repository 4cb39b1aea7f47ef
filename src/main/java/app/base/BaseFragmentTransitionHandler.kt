/*
 * Wraps a fragment as a one-argument function that passes each transition to its handleTransition,
 * for places that expect a transition callback.
 */
package app.base

import android.os.Parcelable
import androidx.viewbinding.ViewBinding

class BaseFragmentTransitionHandler(private val fragment: BaseBindingFragment<Parcelable, Any, ViewBinding, BaseViewModel<*, *>>) :
    Function1<Any, Unit> {
    override fun invoke(transition: Any) {
        fragment.handleTransition(transition)
    }
}
