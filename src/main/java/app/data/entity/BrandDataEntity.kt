/*
 * Serializable brand with an id, a name and countries, all empty by default.
 */
package app.data.entity

import kotlinx.serialization.Serializable

@Serializable
data class BrandDataEntity(
    val id: String = "",
    val name: String = "",
    val countries: List<CountryDataEntity> = emptyList()
)
