package station

import android.os.Parcelable
import app.data.entity.CurrentProgramDataEntity
import app.data.entity.SignalsDataEntity
import kotlinx.parcelize.Parcelize
import response.LivePages

/**
 * A live radio station with its stream signals and the programme on air. Callers also name it
 * model.Station, content.Station, km.Station, stations.Station, app.entities.Station,
 * app.model.Station and app.station.Station.
 */
@Parcelize
data class Station(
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
    val program: CurrentProgramDataEntity = CurrentProgramDataEntity()
) : Parcelable {
    companion object {
        fun build(list: List<LivePages>) = list.map { it.station }
    }
}
