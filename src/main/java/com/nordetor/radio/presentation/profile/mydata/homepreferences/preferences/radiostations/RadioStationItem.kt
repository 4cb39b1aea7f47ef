/*
 * Models the rows of a radio station preference list as a parcelable sealed hierarchy of stations,
 * local stations and regions, each with a fixed view type and an id read from its entity. The
 * selected and expanded flags live in the base class body, so they are neither part of the data
 * classes' equality nor written to the parcel.
 */
package com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.radiostations

import android.os.Parcelable
import app.data.entity.LocalStationEntity
import app.data.entity.RadioStationEntity
import app.data.entity.RegionDataEntity
import kotlinx.parcelize.Parcelize

sealed class RadioStation(val viewType: Int) : Parcelable {

    interface Selectable {
        val isSelected: Boolean
    }

    @Parcelize
    data class Station(
        val data: RadioStationEntity,
        val expandable: Boolean
    ) : RadioStation(1), Selectable {
        /**
         * Selection is read from the base class's mutable selected flag, so it changes without
         * creating a new Station.
         */
        override val isSelected: Boolean
            get() = selected

        /**
         * A station is expandable only when it has local stations; one with two locals becomes
         * expandable, one with none does not.
         */
        constructor(station: RadioStationEntity) : this(station, station.localStations.isNotEmpty())
    }

    @Parcelize
    data class Local(
        val data: LocalStationEntity
    ) : RadioStation(2)

    @Parcelize
    data class Region(
        val data: RegionDataEntity
    ) : RadioStation(3)

    var selected: Boolean = false
    var expanded: Boolean = false

    val id: String
        get() = when (this) {
            is Station -> this.data.id
            is Local -> this.data.id
            is Region -> this.data.id
        }
}
