package app.base

import android.os.Parcelable
import binding.ListenerType

class ParcelableSaveLambda(val target: BaseActivity<ListenerType, BaseViewModel<*, *>, Parcelable, Any?>) :
    (Any?) -> Unit {
    /**
     * The cast throws on null or non-Parcelable values, so nothing is rendered.
     */
    override fun invoke(value: Any?) = target.renderState(value as Parcelable)
}
