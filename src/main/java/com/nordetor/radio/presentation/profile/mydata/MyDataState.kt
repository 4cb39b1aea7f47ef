/*
 * Screen state for the profile header: avatar, name and station strings, made Parcelable by hand.
 */
package com.nordetor.radio.presentation.profile.mydata

import android.os.Parcel
import android.os.Parcelable

sealed class MyDataState : Parcelable {
  data class Avatar(val avatar: String, val name: String, val station: String) : MyDataState() {
    /**
     * Reads the three strings in the order writeToParcel writes them. !! throws if a null string
     * is read.
     */
    constructor(parcel: Parcel) : this(
      parcel.readString()!!,
      parcel.readString()!!,
      parcel.readString()!!
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
      out.writeString(avatar)
      out.writeString(name)
      out.writeString(station)
    }

    override fun describeContents(): Int {
      return 0
    }

    /**
     * Android looks up a static CREATOR field on Parcelable classes, which this named companion
     * provides.
     */
    companion object CREATOR : Parcelable.Creator<Avatar> {
      override fun createFromParcel(parcel: Parcel): Avatar {
        return Avatar(parcel)
      }

      override fun newArray(size: Int): Array<Avatar?> {
        return arrayOfNulls(size)
      }
    }
  }
}
