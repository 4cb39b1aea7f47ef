/*
 * Holds an ad slot's height and width, both -1 by default, and writes them to a Parcel by hand as
 * two ints.
 */
package com.nordetor.radio.presentation.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class AdvertisementSizeEntity(var height: Int = -1, var width: Int = -1) : Parcelable {

    companion object CREATOR : Parcelable.Creator<AdvertisementSizeEntity> {

        override fun createFromParcel(parcel: Parcel): AdvertisementSizeEntity {
            return with(parcel) {
                // Reads must follow writeToParcel's order, height first and then width; swapping
                // either side would exchange the two values.
                val height = readInt()
                val width = readInt()
                AdvertisementSizeEntity(
                    height = height,
                    width = width
                )
            }
        }

        override fun newArray(size: Int): Array<AdvertisementSizeEntity?> = arrayOfNulls(size)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(height)
            writeInt(width)
        }
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
