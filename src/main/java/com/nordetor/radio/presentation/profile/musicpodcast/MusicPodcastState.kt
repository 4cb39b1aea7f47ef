/*
 * Defines the fragment's render state, a sealed Parcelable hierarchy whose single case, Loaded,
 * carries the avatar string. Parceling is written by hand, so the write and read sides must stay
 * in step.
 */
package com.nordetor.radio.presentation.profile.musicpodcast

import android.os.Parcel
import android.os.Parcelable

sealed class MusicPodcastState : Parcelable {

    class Loaded(val data: String) : MusicPodcastState() {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Loaded> {
                override fun createFromParcel(parcel: Parcel): Loaded {
                    // The non-null assertion holds because writeToParcel always writes the
                    // non-null data.
                    return Loaded(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<Loaded?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(this.data)
        }

        override fun describeContents() = 0
    }
}
