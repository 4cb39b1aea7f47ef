/*
 * Wraps a fragment as a one-argument function that hands each Parcelable state to its renderState,
 * for places that expect a state callback.
 */
package app.base

import android.os.Parcelable
import androidx.viewbinding.ViewBinding

class BaseFragmentStateHandler(private val fragment: BaseBindingFragment<Parcelable, Any, ViewBinding, BaseViewModel<*, *>>) :
    Function1<Parcelable, Unit> {
    override fun invoke(state: Parcelable) {
        fragment.renderState(state)
    }
}
