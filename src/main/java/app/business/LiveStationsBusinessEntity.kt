package app.business

import app.data.entity.LocalStationEntity
import app.data.entity.RadioStationEntity
import app.data.entity.RadioStationSignalsEntity
import app.live.entity.IxneVanBusinessEntity
import station.Station

/** A station of the live tab (with its signals and programme on air) and its home pages, from its live node. */
data class LiveStationsBusinessEntity(
    val station: Station = Station(),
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
                LiveStationsBusinessEntity(
                    Station(s.id, localHere?.name ?: s.name, localHere?.name ?: s.stationName, s.baseColor, s.colors,
                        s.gradientLocations, s.urlIcon, s.urlHeaderBackground, localHere?.normalizedName ?: s.normalizedName,
                        live.signals, live.sounded),
                    IxneVanBusinessEntity.build(live.pages))
            }
    }
}
