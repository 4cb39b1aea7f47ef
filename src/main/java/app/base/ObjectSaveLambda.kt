package app.base

import android.os.Parcelable
import listener.ListenerType

class ObjectSaveLambda(val target: RadioListItem<Parcelable, Any?, ListenerType>) :
    (Any?) -> Unit {
    /**
     * The value is passed uncast, so null and non-Parcelable values reach saveObject.
     */
    override fun invoke(value: Any?) = target.saveObject(value)
}
