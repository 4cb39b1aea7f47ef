/*
 * Moves one country's settings, radio stations and notifications through an Android Parcel.
 * writeToParcel writes the strings, the two flags as 0 or 1 ints, and each list as a count
 * followed by the elements, which each element writes itself. The creator reads everything back in
 * that same order, so both sides must change together.
 */
package app.data.entity

import android.os.Parcel
import android.os.Parcelable

data class SettingsCountryDataEntity(
    val id: String = "",
    val name: String = "",
    val radioStations: List<RadioStationEntity> = listOf(),
    val register: Boolean = false,
    val required: Boolean = false,
    val notifications: List<NotificationEntity> = emptyList(),
    val portal: String = "",
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SettingsCountryDataEntity> = SettingsCountryDataEntityCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        out.writeString(id)
        out.writeString(name)
        out.writeInt(radioStations.size)
        for (radioStation in radioStations) {
            radioStation.writeToParcel(out, flags)
        }
        // Booleans go out as ints. For example, register true writes 1, and on reading any nonzero
        // value becomes true.
        out.writeInt(if (register) 1 else 0)
        out.writeInt(if (required) 1 else 0)
        out.writeInt(notifications.size)
        for (notification in notifications) {
            notification.writeToParcel(out, flags)
        }
        out.writeString(portal)
    }

    class SettingsCountryDataEntityCreator : Parcelable.Creator<SettingsCountryDataEntity> {
        override fun createFromParcel(parcel: Parcel): SettingsCountryDataEntity {
            val id = parcel.readString()
            val name = parcel.readString()
            // The count read here sizes the list and sets how many station records are consumed.
            // Each record is rebuilt through LiveRadioStationDataEntity.CREATOR, so every element
            // of the returned list comes from that creator.
            val radioStationCount = parcel.readInt()
            val radioStations = ArrayList<RadioStationEntity>(radioStationCount)
            repeat(radioStationCount) {
                radioStations.add(LiveRadioStationDataEntity.CREATOR.createFromParcel(parcel))
            }
            val register = parcel.readInt() != 0
            val required = parcel.readInt() != 0
            // A count of zero gives an empty list, and no notification records are read before
            // portal.
            val notificationCount = parcel.readInt()
            val notifications = ArrayList<NotificationEntity>(notificationCount)
            repeat(notificationCount) {
                notifications.add(NotificationEntity.CREATOR.createFromParcel(parcel))
            }
            val portal = parcel.readString()
            return SettingsCountryDataEntity(
                id!!,
                name!!,
                radioStations,
                register,
                required,
                notifications,
                portal!!,
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<SettingsCountryDataEntity?>(size)
    }
}
