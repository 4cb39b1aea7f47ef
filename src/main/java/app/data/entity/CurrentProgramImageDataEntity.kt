/*
 * Parcels an image's size, type and url as three strings, and its creator reads them back in the
 * same order. CurrentProgramDataEntity uses both sides of this to carry its image list.
 */
package app.data.entity

import android.os.Parcel
import android.os.Parcelable

data class CurrentProgramImageDataEntity(
    val size: String = "",
    val type: String = "",
    val url: String = "",
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CurrentProgramImageDataEntity> = CurrentProgramImageDataEntityCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        out.writeString(size)
        out.writeString(type)
        out.writeString(url)
    }

    class CurrentProgramImageDataEntityCreator : Parcelable.Creator<CurrentProgramImageDataEntity> {
        override fun createFromParcel(parcel: Parcel): CurrentProgramImageDataEntity {
            val size = parcel.readString()
            val type = parcel.readString()
            val url = parcel.readString()
            // Each !! throws a NullPointerException if the parcel held a null string. Reordering
            // the reads here or the writes in writeToParcel would swap field values.
            return CurrentProgramImageDataEntity(
                size!!,
                type!!,
                url!!,
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<CurrentProgramImageDataEntity?>(size)
    }
}
