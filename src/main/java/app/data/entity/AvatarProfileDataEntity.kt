/*
 * Serializable profile avatar holding a photo URL, empty unless supplied.
 */
package app.data.entity

import kotlinx.serialization.Serializable

@Serializable
data class AvatarProfileDataEntity(
    val photoUrl: String = ""
)
