/*
 * Holds the profile of the user's chosen country, built from a SettingsCountryDataEntity.
 */
package model

import app.data.entity.NotificationEntity
import app.data.entity.RadioStationEntity
import app.data.entity.SettingsCountryDataEntity

/** The country the user chose, kept in the preferences as JSON. */
data class CurrentUserProfile(
    val id: String = "",
    val name: String = "",
    val portal: String = "",
    val register: Boolean = false,
    val required: Boolean = false,
    val radioStations: List<RadioStationEntity> = listOf(),
    val notifications: List<NotificationEntity> = listOf()
) {
    companion object {
        /**
         * Copies every field of the entity in constructor order, so a field added on either side
         * must be added here too.
         */
        fun buildFromData(d: SettingsCountryDataEntity) =
            CurrentUserProfile(d.id, d.name, d.portal, d.register, d.required, d.radioStations, d.notifications)
    }
}
