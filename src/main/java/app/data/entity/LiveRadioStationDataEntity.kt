/*
 * Describes a radio station with colours, gradient stops, icon and header URLs, and a map of
 * regional local stations, made Parcelable by hand. writeToParcel and CREATOR.createFromParcel
 * must walk the fields in the same order. gradientLocations and localStations are each written as
 * a count followed by their entries, while colors uses the Parcel string-list helpers. The regions
 * property exposes the map values sorted by EntityNameComparator.
 */
package app.data.entity

import android.os.Parcel
import android.os.Parcelable

data class LiveRadioStationDataEntity(
    val id: String = "",
    val name: String = "",
    val stationName: String = "",
    val baseColor: String = "",
    val colors: List<String> = listOf(),
    val gradientLocations: List<Float> = listOf(),
    val urlIcon: String = "",
    val urlHeaderBackground: String = "",
    val localStations: HashMap<String, RegionDataEntity> = hashMapOf(),
    val normalizedName: String = "",
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(stationName)
        out.writeString(baseColor)
        // Paired with createStringArrayList on the read side, which rebuilds the list from the
        // same layout.
        out.writeStringList(colors)
        // Floats are written as a size, then each value; for example, [0.0, 0.5, 1.0] becomes 3,
        // 0.0, 0.5, 1.0.
        out.writeInt(gradientLocations.size)
        gradientLocations.forEach {
            out.writeFloat(it)
        }
        out.writeString(urlIcon)
        out.writeString(urlHeaderBackground)
        // Each map entry is written as its key string, then the region body; the reader re-keys
        // every entry, so HashMap iteration order does not matter.
        out.writeInt(localStations.size)
        localStations.forEach {
            out.writeString(it.key)
            it.value.writeToParcel(out, flags)
        }
        out.writeString(normalizedName)
    }

    /**
     * Computed on every access, so each call builds a new list; map keys are dropped and only the
     * values are sorted by name.
     */
    val regions: List<RegionDataEntity>
        get() = localStations.values.sortedWith(EntityNameComparator())

    companion object CREATOR : Parcelable.Creator<LiveRadioStationDataEntity> {
        override fun createFromParcel(parcel: Parcel): LiveRadioStationDataEntity {
            return LiveRadioStationDataEntity(
                id = parcel.readString()!!,
                name = parcel.readString()!!,
                stationName = parcel.readString()!!,
                baseColor = parcel.readString()!!,
                colors = parcel.createStringArrayList()!!,
                gradientLocations = parcel.readInt().let { count ->
                    ArrayList<Float>(count).apply {
                        repeat(count) {
                            add(parcel.readFloat())
                        }
                    }
                },
                urlIcon = parcel.readString()!!,
                urlHeaderBackground = parcel.readString()!!,
                localStations = hashMapOf<String, RegionDataEntity>().apply {
                    // This count was written just after urlHeaderBackground, so it must be read at
                    // this same point.
                    val localStationCount = parcel.readInt()
                    repeat(localStationCount) {
                        val stationName = parcel.readString()!!
                        val station = RegionDataEntity.CREATOR.createFromParcel(parcel)
                        // If a key appears more than once, put keeps the later region.
                        put(stationName, station)
                    }
                },
                normalizedName = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<LiveRadioStationDataEntity?> {
            return arrayOfNulls(size)
        }
    }
}
