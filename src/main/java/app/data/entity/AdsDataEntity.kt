/*
 * Serializable holder for an android section, defaulting to an empty SectionRouteDataEntity.
 */
package app.data.entity

import kotlinx.serialization.Serializable

@Serializable
data class AdsDataEntity(
    val android: SectionRouteDataEntity = SectionRouteDataEntity()
)
