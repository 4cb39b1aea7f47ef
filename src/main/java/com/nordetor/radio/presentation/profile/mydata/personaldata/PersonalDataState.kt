/*
 * Holds the personal data screen's content state and makes it Parcelable by hand. Fields are
 * written and read in one fixed order: alias, birthdate, email, image, then enabled as an int (1
 * for true, 0 for false). The parcel constructor and writeToParcel must change together, or fields
 * shift into the wrong properties.
 */
package com.nordetor.radio.presentation.profile.mydata.personaldata

import android.os.Parcel
import android.os.Parcelable

sealed class PersonalDataState : Parcelable {
    class PersonalDataContent(
        var alias: String = "",
        var birthdate: String = "",
        var email: String = "",
        val image: String = "",
        var enabled: Boolean = true,
    ) : Parcelable, PersonalDataState() {
        /**
         * readString()!! throws if a null string was written; writeToParcel only writes the
         * non-null properties.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0
        )

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(alias)
            parcel.writeString(birthdate)
            parcel.writeString(email)
            parcel.writeString(image)
            parcel.writeInt(if (enabled) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PersonalDataContent> = object : Parcelable.Creator<PersonalDataContent> {
                override fun createFromParcel(parcel: Parcel): PersonalDataContent {
                    return PersonalDataContent(parcel)
                }

                override fun newArray(size: Int): Array<PersonalDataContent?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
