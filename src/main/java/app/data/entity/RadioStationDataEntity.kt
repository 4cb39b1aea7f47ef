/*
 * Serializable radio station with a string id and name, both empty by default.
 */
package app.data.entity

import kotlinx.serialization.Serializable

@Serializable
data class RadioStationDataEntity(
    val id: String = "",
    val name: String = ""
)
