package app.base

import android.os.Parcelable
import androidx.viewbinding.ViewBinding

class ObjectSaveLambda(val target: BaseActivity<ViewBinding, BaseViewModel<*, *>, Parcelable, Any?>) :
    (Any?) -> Unit {
    /**
     * The value is passed uncast, so null and non-Parcelable values reach handleTransition.
     */
    override fun invoke(value: Any?) = target.handleTransition(value)
}
