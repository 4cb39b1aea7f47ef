/*
 * Groups a station's id, names, signal list, sounded program and pages data, giving every field a
 * default value.
 */
package app.data.entity

import ixnevan.IxneVanData

data class LiveRadioStationSignalsDataEntity(
    val id: String = "",
    val name: String = "",
    val signals: List<SignalsDataEntity> = listOf(),
    val sounded: CurrentProgramDataEntity = CurrentProgramDataEntity(),
    val pages: IxneVanData = IxneVanData(),
    val normalizedName: String = "",
)
