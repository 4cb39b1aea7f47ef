/*
 * Describes a region and its local stations, serializable and parcelable, with a name-sorted view
 * of the stations. The parcel holds id, name, station count, then each station in turn, and
 * RegionCreator reads back that same sequence.
 */
package app.data.entity

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class RegionDataEntity(
    val id: String = "",
    val name: String = "",
    val stations: List<LocalStationEntity> = emptyList()
) : Parcelable {

    /**
     * Builds a new sorted list on every access, while stations keeps its given order.
     */
    val radioStations: List<LocalStationEntity>
        get() = stations.sortedWith(NameComparator())

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(id)
        writeString(name)
        writeInt(stations.size)
        stations.forEach {
            it.writeToParcel(out, flags)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RegionDataEntity> = RegionCreator()
    }

    class RegionCreator : Parcelable.Creator<RegionDataEntity> {
        /**
         * The !! calls throw if a string comes back null, but writeToParcel always writes the
         * non-null id and name first.
         */
        override fun createFromParcel(parcel: Parcel) =
            RegionDataEntity(
                parcel.readString()!!,
                parcel.readString()!!,
                // size-prefixed list of stations, each written without a null marker
                parcel.readInt().let { size ->
                    ArrayList<LocalStationEntity>(size).apply {
                        repeat(size) { add(LocalStationEntity.CREATOR.createFromParcel(parcel)) }
                    }
                }
            )

        override fun newArray(size: Int): Array<RegionDataEntity?> = arrayOfNulls(size)

    }

    /**
     * Compares stations only by name, so sortedWith keeps stations with equal names in their
     * original relative order.
     */
    class NameComparator : Comparator<LocalStationEntity> {
        override fun compare(a: LocalStationEntity, b: LocalStationEntity) =
            compareValues(a.name, b.name)
    }

}
