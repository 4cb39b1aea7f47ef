/*
 * Carries one related news item that Gson maps from its JSON keys and that can travel through a
 * Parcel; the companion CREATOR rebuilds it from the strings writeToParcel writes.
 */
package app.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RelatedNewsEntity(
    @field:SerializedName("id")
    var id: String,
    @field:SerializedName("newsId")
    var newsId: String,
    @field:SerializedName("image")
    var image: String,
    @field:SerializedName("title")
    var title: String,
    @field:SerializedName("productId")
    var productId: String,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<RelatedNewsEntity> {
        override fun createFromParcel(parcel: Parcel): RelatedNewsEntity {
            // Reads the five strings in the same order writeToParcel writes them, and a null
            // string makes the !! throw.
            return RelatedNewsEntity(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<RelatedNewsEntity?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The order here must match createFromParcel, or values land in the wrong fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(newsId)
        out.writeString(image)
        out.writeString(title)
        out.writeString(productId)
    }

    override fun describeContents(): Int {
        return 0
    }
}
