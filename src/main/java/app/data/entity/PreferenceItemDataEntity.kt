/*
 * Serializable name paired with a boolean setting, which defaults to false.
 */
package app.data.entity

import kotlinx.serialization.Serializable

@Serializable
data class PreferenceItemDataEntity(
    val name: String = "",
    val value: Boolean = false
)
