/*
 * Idle is the sole case and a singleton: writing stores one int, and reading consumes it and
 * returns the same object.
 */
package parcelable

import android.os.Parcel
import android.os.Parcelable

sealed class ParcelableEvent: Parcelable {

    object Idle : ParcelableEvent() {

        @JvmField
        val CREATOR: Parcelable.Creator<Idle> = IdleCreator

        object IdleCreator : Parcelable.Creator<Idle> {
            override fun createFromParcel(parcel: Parcel): Idle {
                // Reading advances the parcel past the int that writeToParcel wrote; the value is
                // ignored.
                parcel.readInt()

                return Idle
            }

            override fun newArray(size: Int): Array<Idle?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }
}
