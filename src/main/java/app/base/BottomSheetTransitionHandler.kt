package app.base

import android.os.Parcelable
import binding.ListenerType

/**
 * Function wrapper that forwards each transition to the sheet's onTransition.
 */
class BottomSheetTransitionHandler(private val dialogFragment: BaseBottomSheet<ListenerType, Parcelable, Any, BaseViewModel<*, *>>) :
    Function1<Any, Unit> {
    override fun invoke(transition: Any) {
        dialogFragment.onTransition(transition)
    }
}
