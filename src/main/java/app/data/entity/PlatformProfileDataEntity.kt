/*
 * Serializable list of named platform flags, empty when none are supplied.
 */
package app.data.entity

import kotlinx.serialization.Serializable

@Serializable
data class PlatformProfileDataEntity(
    val platforms: List<PreferenceItemDataEntity> = emptyList()
)
