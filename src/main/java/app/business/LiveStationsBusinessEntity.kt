package app.business

import app.data.entity.CurrentProgramDataEntity
import app.data.entity.LocalStationEntity
import app.data.entity.RadioStationEntity
import app.data.entity.RadioStationSignalsEntity
import app.data.entity.SignalsDataEntity
import app.live.entity.IxneVanBusinessEntity

/** A station of the live tab joined with its live node (signals, programme on air, home pages). */
data class LiveStationsBusinessEntity(
    val id: String = "",
    val name: String = "",
    val stationName: String = "",
    val baseColor: String = "",
    val colors: List<String> = listOf(),
    val gradientLocations: List<Float> = listOf(),
    val urlIcon: String = "",
    val urlHeaderBackground: String = "",
    val normalizedName: String = "",
    val signals: List<SignalsDataEntity> = listOf(),
    val program: CurrentProgramDataEntity = CurrentProgramDataEntity(),
    val pages: IxneVanBusinessEntity = IxneVanBusinessEntity(listOf())
) {
    companion object {
        /**
         * Each station takes the live node with its id; the current station takes its local station's
         * node and name instead, when a local station of its region is given.
         */
        fun build(stations: List<RadioStationEntity>, signals: List<RadioStationSignalsEntity>, currentId: String?, local: LocalStationEntity?) =
            stations.map { s ->
                val localHere = local?.takeIf { s.id == currentId }
                val live = signals.firstOrNull { it.id == (localHere?.id ?: s.id) } ?: RadioStationSignalsEntity()
                LiveStationsBusinessEntity(s.id, localHere?.name ?: s.name, localHere?.name ?: s.stationName, s.baseColor, s.colors,
                    s.gradientLocations, s.urlIcon, s.urlHeaderBackground, localHere?.normalizedName ?: s.normalizedName,
                    live.signals, live.sounded, IxneVanBusinessEntity.build(live.pages))
            }
    }
}
