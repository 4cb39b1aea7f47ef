package app.base

import android.os.Parcelable
import binding.ListenerType

/**
 * Function wrapper that forwards each state to the sheet's onStateChanged.
 */
class BottomSheetStateHandler(private val dialogFragment: BaseBottomSheet<Parcelable, Any, ListenerType>) :
    Function1<Parcelable, Unit> {
    override fun invoke(state: Parcelable) {
        dialogFragment.onStateChanged(state)
    }
}
