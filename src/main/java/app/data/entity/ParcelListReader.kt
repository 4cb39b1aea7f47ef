package app.data.entity

import android.os.Parcel
import android.os.Parcelable

/** Reads list items written after their count, one per call. */
object ParcelListReader {
    /** Adds the next item read from the parcel to the list and returns the index advanced by step. */
    @JvmStatic
    fun <T> addFromParcel(creator: Parcelable.Creator<T>, parcel: Parcel, list: MutableList<T>, index: Int, step: Int): Int {
        list.add(creator.createFromParcel(parcel))
        return index + step
    }
}
