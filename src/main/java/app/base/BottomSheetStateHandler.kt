/*
 * Wraps a bottom sheet as a one-argument function that sends each Parcelable state straight to
 * onStateChanged, bypassing renderState.
 */
package app.base

import android.os.Parcelable
import androidx.viewbinding.ViewBinding

class BottomSheetStateHandler(private val dialogFragment: BaseBottomSheet<ViewBinding, Parcelable, Any, BaseViewModel<*, *>>) :
    Function1<Parcelable, Unit> {
    override fun invoke(state: Parcelable) {
        dialogFragment.onStateChanged(state)
    }
}
