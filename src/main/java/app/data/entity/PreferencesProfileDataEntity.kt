/*
 * Serializable profile preferences, where the country id, station id and wifi value default to 0,
 * and the named flag lists and avatar strings default to empty.
 */
package app.data.entity

import kotlinx.serialization.Serializable

@Serializable
data class PreferencesProfileDataEntity(
    val countryId: Int = 0,
    val radioStationId: Int = 0,
    val newsletter: List<PreferenceItemDataEntity> = emptyList(),
    val notifications: List<PreferenceItemDataEntity> = emptyList(),
    val platforms: List<PreferenceItemDataEntity> = emptyList(),
    val avatar: List<String> = emptyList(),
    val wifi: Int = 0,
)
