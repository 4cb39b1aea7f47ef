/*
 * Holds an ad height and width, each -1 unless given, that can be both serialized and passed
 * through an Android Parcel.
 */
package app.data.entity

import android.os.Parcel
import android.os.Parcelable

@kotlinx.serialization.Serializable
data class AdSizeDataEntity(
    val height: Int = -1,
    val width: Int = -1
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Writes height before width, and createFromParcel reads them back in that same order, so the
     * two must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeInt(height)
        writeInt(width)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdSizeDataEntity> = AdSizeCreator()
    }

    class AdSizeCreator : Parcelable.Creator<AdSizeDataEntity> {
        override fun createFromParcel(parcel: Parcel) =
            AdSizeDataEntity(
                parcel.readInt(),
                parcel.readInt()
            )

        override fun newArray(size: Int): Array<AdSizeDataEntity?> = arrayOfNulls(size)

    }
}
