/*
 * Wraps a bottom sheet as a one-argument function that sends each transition straight to
 * onTransition, bypassing handleTransition.
 */
package app.base

import android.os.Parcelable
import androidx.viewbinding.ViewBinding

class BottomSheetTransitionHandler(private val dialogFragment: BaseBottomSheet<ViewBinding, Parcelable, Any, BaseViewModel<*, *>>) :
    Function1<Any, Unit> {
    override fun invoke(transition: Any) {
        dialogFragment.onTransition(transition)
    }
}
