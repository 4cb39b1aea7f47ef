/*
 * A size option. Equality, hashing and parceling use only sizeText and size, while selectedState
 * is a separate LiveData per instance.
 */
package lansatra

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.MutableLiveData

data class SpaceDownloadModel(
    val sizeText: String,
    val size: Long,
) : Parcelable {

    val selectedState: MutableLiveData<Boolean> = MutableLiveData()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sizeText)
        parcel.writeLong(size)
    }

    companion object CREATOR : Parcelable.Creator<SpaceDownloadModel> {
        override fun createFromParcel(parcel: Parcel): SpaceDownloadModel {
            // Reads in the order writeToParcel wrote; the result gets a fresh, empty
            // selectedState, and !! throws on a null string.
            return SpaceDownloadModel(parcel.readString()!!, parcel.readLong())
        }

        override fun newArray(size: Int): Array<SpaceDownloadModel?> {
            return arrayOfNulls(size)
        }
    }
}
