/*
 * Describes one walkthrough page: image URL, title, subtitle, a list of colors and a list of
 * gradient locations.
 */
package app.data.entity

import app.data.annotation.DataModel

@DataModel
data class WalkthroughDataEntity(
    val imageUrl: String = "",
    val title: String = "",
    val subtitle: String = "",
    val colors: List<String> = listOf(),
    val gradientLocations: List<Float> = listOf()
)
