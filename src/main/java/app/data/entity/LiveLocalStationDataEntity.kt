/*
 * Holds one local station and makes it Parcelable by hand. writeToParcel writes the fields in a
 * fixed order, and CREATOR.createFromParcel reads them back in exactly that order. The signals
 * list is written as a count followed by each entry. The optional sounded program is written as a
 * 0/1 flag, followed by its body only when present. Any change to the field order in one method
 * must be mirrored in the other.
 */
package app.data.entity

import android.os.Parcel
import android.os.Parcelable

data class LiveLocalStationDataEntity(
    val id: String = "",
    val name: String = "",
    val normalizedName: String = "",
    val regionId: String = "",
    val radioStationActive: Boolean = true,
    val signals: List<SignalsDataEntity> = listOf(),
    val sounded: CurrentProgramDataEntity? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(normalizedName)
        out.writeString(regionId)
        // Parcel has no boolean call here, so the flag travels as an int; the reader treats any
        // non-zero value as true.
        out.writeInt(if (radioStationActive) 1 else 0)
        // The count prefix tells the reader how many entries follow; for example, two signals are
        // written as 2, then two signal bodies.
        out.writeInt(signals.size)
        signals.forEach {
            it.writeToParcel(out, flags)
        }
        // The presence flag lets a null program round-trip: 0 means nothing follows, and 1 means a
        // CurrentProgramDataEntity body follows.
        if (sounded == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            sounded.writeToParcel(out, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<LiveLocalStationDataEntity> {
        override fun createFromParcel(parcel: Parcel): LiveLocalStationDataEntity {
            return LiveLocalStationDataEntity(
                id = parcel.readString()!!,
                name = parcel.readString()!!,
                normalizedName = parcel.readString()!!,
                regionId = parcel.readString()!!,
                radioStationActive = parcel.readInt() != 0,
                signals = parcel.readInt().let { count ->
                    ArrayList<SignalsDataEntity>(count).apply {
                        repeat(count) {
                            add(SignalsDataEntity.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                sounded = if (parcel.readInt() == 0) null else CurrentProgramDataEntity.CREATOR.createFromParcel(
                    parcel
                ),
            )
        }

        override fun newArray(size: Int): Array<LiveLocalStationDataEntity?> {
            return arrayOfNulls(size)
        }
    }
}
