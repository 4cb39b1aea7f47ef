package app.base

import android.os.Parcelable
import androidx.viewbinding.ViewBinding

class ParcelableSaveLambda(val target: BaseActivity<ViewBinding, BaseViewModel<*, *>, Parcelable, Any?>) :
    (Any?) -> Unit {
    /**
     * The cast throws on null or non-Parcelable values, so nothing is rendered.
     */
    override fun invoke(value: Any?) = target.renderState(value as Parcelable)
}
