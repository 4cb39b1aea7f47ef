/*
 * Makes a local station serializable and parcelable. writeToParcel writes the four strings in
 * field order, and CREATOR reads them back in that same order.
 */
package app.data.entity

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/** A local station of a region. */
@Serializable
data class LocalStationEntity(
    val id: String = "",
    val name: String = "",
    val normalizedName: String = "",
    val regionId: String = ""
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // createFromParcel must read in exactly this order, or the fields end up swapped.
        out.writeString(id)
        out.writeString(name)
        out.writeString(normalizedName)
        out.writeString(regionId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LocalStationEntity> {
            // The !! throws on a null string. The fields are non-null, so a parcel written by
            // writeToParcel never holds one.
            override fun createFromParcel(p: Parcel) =
                LocalStationEntity(p.readString()!!, p.readString()!!, p.readString()!!, p.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<LocalStationEntity?>(size)
        }
    }
}
