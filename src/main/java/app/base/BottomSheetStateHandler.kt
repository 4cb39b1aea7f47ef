package app.base

import android.os.Parcelable
import binding.ListenerType

/**
 * Function wrapper that forwards each state to the sheet's onStateChanged.
 */
class BottomSheetStateHandler(private val dialogFragment: BaseBottomSheet<ListenerType, Parcelable, Any, BaseViewModel<*, *>>) :
    Function1<Parcelable, Unit> {
    override fun invoke(state: Parcelable) {
        dialogFragment.onStateChanged(state)
    }
}
