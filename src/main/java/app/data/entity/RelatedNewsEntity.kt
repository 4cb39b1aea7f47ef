package app.data.entity

import android.os.Parcel
import android.os.Parcelable
import nh.b_2

data class RelatedNewsEntity(
    @field:b_2("id")
    var id: String,
    @field:b_2("newsId")
    var newsId: String,
    @field:b_2("image")
    var image: String,
    @field:b_2("title")
    var title: String,
    @field:b_2("productId")
    var productId: String,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<RelatedNewsEntity> {
        override fun createFromParcel(parcel: Parcel): RelatedNewsEntity {
            // Reads must match the order in writeToParcel: five strings, id through productId.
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
     * This write order defines the parcel layout; keep createFromParcel in step.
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
