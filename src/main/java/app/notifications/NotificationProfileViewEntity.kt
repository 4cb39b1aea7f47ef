/*
 * Holds one notification profile for display with a mutable isChecked flag, and converts it to and
 * from a Parcel. The Factory builders map NotificationProfile or NotificationEntity lists into new
 * ArrayLists, copying activeByDefault, name and tag. Every built item starts unchecked.
 * writeToParcel and createFromParcel must keep the same field order: activeByDefault, name, tag,
 * isChecked, with booleans stored as 1 or 0 and read back as nonzero.
 */
package app.notifications

import android.os.Parcel
import android.os.Parcelable
import app.business.NotificationProfile
import app.data.entity.NotificationEntity

data class NotificationProfileViewEntity(
    val activeByDefault: Boolean = false,
    val name: String = "",
    val tag: String = "",
    var isChecked: Boolean
) : Parcelable {
    companion object Factory {

        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable handling
         * looks for the creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationProfileViewEntity> = ParcelCreator()

        fun build(list: List<NotificationProfile>): List<NotificationProfileViewEntity> =
            list.mapTo(arrayListOf<NotificationProfileViewEntity>(), ::build)

        fun buildFromData(list: List<NotificationEntity>): List<NotificationProfileViewEntity> =
            list.mapTo(arrayListOf<NotificationProfileViewEntity>(), ::buildFromData)

        private fun buildFromData(x: NotificationEntity): NotificationProfileViewEntity =
            NotificationProfileViewEntity(
                activeByDefault = x.activeByDefault,
                name = x.name,
                tag = x.tag,
                isChecked = false
            )

        fun build(d: NotificationProfile): NotificationProfileViewEntity =
            NotificationProfileViewEntity(
                activeByDefault = d.activeByDefault,
                name = d.name,
                tag = d.tag,
                isChecked = false
            )
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeInt(if (activeByDefault) 1 else 0)
        out.writeString(name)
        out.writeString(tag)
        out.writeInt(if (isChecked) 1 else 0)
    }

    class ParcelCreator : Parcelable.Creator<NotificationProfileViewEntity> {
        override fun createFromParcel(parcel: Parcel): NotificationProfileViewEntity = NotificationProfileViewEntity(
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0
        )

        override fun newArray(i: Int): Array<NotificationProfileViewEntity?> = arrayOfNulls<NotificationProfileViewEntity?>(i)

    }
}
