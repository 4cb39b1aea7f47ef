/*
 * A push topic entity, serializable and parcelable, written to a parcel as an int flag followed by
 * two strings.
 */
package app.data.entity

import android.os.Parcel
import android.os.Parcelable

/** A push topic a country offers. */
@kotlinx.serialization.Serializable
data class NotificationEntity(
    val activeByDefault: Boolean = false,
    val name: String = "",
    val tag: String = ""
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The flag is written as an int, 1 for true and 0 for false. createFromParcel treats any
        // non-zero value as true.
        out.writeInt(if (activeByDefault) 1 else 0)
        out.writeString(name)
        out.writeString(tag)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NotificationEntity> {
            // Reads in write order: flag, name, tag.
            override fun createFromParcel(p: Parcel) = NotificationEntity(p.readInt() != 0, p.readString()!!, p.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<NotificationEntity?>(size)
        }
    }
}
