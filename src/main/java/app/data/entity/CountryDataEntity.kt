/*
 * Describes one country with its notifications, radio stations and ad routes, and it is
 * serializable; every field has a default, so a missing key falls back to an empty value.
 */
package app.data.entity

@kotlinx.serialization.Serializable
@app.database.IgnoreExtraProperties
data class CountryDataEntity(
    val id: String = "",
    val name: String = "",
    val portal: String = "",
    val notifications: List<NotificationEntity> = emptyList(),
    val register: Boolean = false,
    val required: Boolean = false,
    val radioStations: List<RadioStationDataEntity> = emptyList(),
    val ads: AdsDataEntity = AdsDataEntity(SectionRouteDataEntity()),
)
