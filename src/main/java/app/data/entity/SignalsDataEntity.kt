/*
 * Parcels a signal's mount, mountLd flag, priority and streaming URL as a string, an int, an int
 * and a string. Its creator reads them back in that order.
 */
package app.data.entity

import android.os.Parcel
import android.os.Parcelable

data class SignalsDataEntity(
    val mount: String = "",
    val mountLd: Boolean = false,
    val priority: Int = -1,
    val urlStreaming: String = "",
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SignalsDataEntity> = SignalsDataEntityCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        out.writeString(mount)
        // mountLd is written as 1 or 0, and the reader treats any nonzero int as true.
        out.writeInt(if (mountLd) 1 else 0)
        out.writeInt(priority)
        out.writeString(urlStreaming)
    }

    class SignalsDataEntityCreator : Parcelable.Creator<SignalsDataEntity> {
        override fun createFromParcel(parcel: Parcel): SignalsDataEntity {
            val mount = parcel.readString()
            val mountLd = parcel.readInt() != 0
            val priority = parcel.readInt()
            val urlStreaming = parcel.readString()
            // Both strings use !!, so a null string in the parcel throws. priority keeps whatever
            // int was written, including its -1 default.
            return SignalsDataEntity(
                mount!!,
                mountLd,
                priority,
                urlStreaming!!,
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<SignalsDataEntity?>(size)
    }
}
