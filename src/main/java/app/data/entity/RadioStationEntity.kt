package app.data.entity

import android.os.Parcel
import android.os.Parcelable

/** A station of a country with its local stations, keyed by region id. */
data class RadioStationEntity(
    val id: String = "",
    val name: String = "",
    val stationName: String = "",
    val localStations: HashMap<String, RegionDataEntity> = hashMapOf()
) : Parcelable {
    val regions: List<RegionDataEntity> get() = localStations.values.toList()

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(stationName)
        out.writeInt(localStations.size)
        localStations.forEach { (key, region) ->
            out.writeString(key)
            region.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RadioStationEntity> {
            override fun createFromParcel(p: Parcel): RadioStationEntity {
                val id = p.readString()!!
                val name = p.readString()!!
                val stationName = p.readString()!!
                val regions = HashMap<String, RegionDataEntity>()
                repeat(p.readInt()) { regions[p.readString()!!] = RegionDataEntity.CREATOR.createFromParcel(p) }
                return RadioStationEntity(id, name, stationName, regions)
            }

            override fun newArray(size: Int) = arrayOfNulls<RadioStationEntity?>(size)
        }
    }
}
