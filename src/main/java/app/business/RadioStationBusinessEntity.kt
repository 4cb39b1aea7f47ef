/*
 * Converts radio station data entities into business entities that keep only id and name, and the
 * list overload sends each element through the single-item build.
 */
package app.business

import app.data.entity.RadioStationDataEntity

data class RadioStationBusinessEntity(val id: String,
                                      val name: String) {
    companion object RadioStationMapper {

        fun build(list: List<RadioStationDataEntity>): List<RadioStationBusinessEntity> {
            return list.map { d -> build(d) }
        }

        fun build(d: RadioStationDataEntity): RadioStationBusinessEntity {
            return RadioStationBusinessEntity(d.id, d.name)
        }
    }
}
