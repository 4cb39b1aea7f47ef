package com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.radiostations

import android.os.Parcelable
import app.data.entity.LocalStationEntity
import app.data.entity.RadioStationEntity
import app.data.entity.RegionDataEntity
import kotlinx.parcelize.Parcelize

/**
 * Each subtype passes a fixed type code: 1 for a station, 2 for a local station, 3 for a region.
 */
sealed class RadioStationItem(val type: Int) : Parcelable {

    @Parcelize
    data class RadioStation(
        val data: RadioStationEntity,
        val isExpandable: Boolean
    ) : RadioStationItem(1) {

        /**
         * A station is expandable only when it has at least one local station.
         */
        constructor(station: RadioStationEntity) : this(station, station.localStations.isNotEmpty())
    }

    @Parcelize
    data class LocalStation(
        val data: LocalStationEntity
    ) : RadioStationItem(2)

    @Parcelize
    data class Region(
        val data: RegionDataEntity
    ) : RadioStationItem(3)

    /**
     * These are declared outside the primary constructors, so Parcelize does not write them and
     * data-class equals ignores them. They reset to false after a parcel round trip.
     */
    var selected: Boolean = false
    var expanded: Boolean = false

    val id: String
        get() = when (this) {
            is RadioStation -> this.data.id
            is LocalStation -> this.data.id
            is Region -> this.data.id
        }
}
