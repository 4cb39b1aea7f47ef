package app.base

import android.os.Parcelable
import listener.ListenerType

class ParcelableSaveLambda(val target: RadioListItem<Parcelable, Any?, ListenerType>) :
    (Any?) -> Unit {
    /**
     * The cast throws on null or non-Parcelable values, so nothing is saved.
     */
    override fun invoke(value: Any?) = target.saveParcelable(value as Parcelable)
}
