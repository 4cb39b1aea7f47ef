package app.base

import android.os.Parcelable
import binding.ListenerType

/**
 * Function wrapper that forwards each transition to the fragment's handleTransition.
 */
class BaseFragmentTransitionHandler(private val fragment: BaseBindingFragment<Parcelable, Any, ListenerType, BaseViewModel<*, *>>) :
    Function1<Any, Unit> {
    override fun invoke(transition: Any) {
        fragment.handleTransition(transition)
    }
}
