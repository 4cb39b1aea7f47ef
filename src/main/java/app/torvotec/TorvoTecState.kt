/*
 * Screen state for the platform list; LoadedState writes an item count and then each PlatformItem
 * to a Parcel, and its CREATOR reads them back in that order.
 */
package app.torvotec

import android.os.Parcel
import platforms.CREATOR
import android.os.Parcelable
import platforms.PlatformItem

sealed class TorvoTecState : Parcelable {

    class LoadedState(var platformlist: List<PlatformItem> = emptyList()) : TorvoTecState() {

        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeInt(platformlist.size)
            platformlist.forEach { it.writeToParcel(this, flags) }
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<LoadedState> {

                override fun createFromParcel(parcel: Parcel): LoadedState {
                    // Reads must mirror writeToParcel: the count first, then exactly that many
                    // items, or later fields shift.
                    val size = parcel.readInt()
                    val list = ArrayList<PlatformItem>(size)
                    repeat(size) { list.add(PlatformItem.CREATOR.createFromParcel(parcel)) }
                    return LoadedState(list)
                }

                override fun newArray(size: Int): Array<LoadedState?> = arrayOfNulls(size)
            }
        }
    }

}
