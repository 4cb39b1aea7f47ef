/*
 * Holds a route string for each section plus a list of NewsDto items, all defaulting to empty
 * values.
 */
package app.data.entity

@kotlinx.serialization.Serializable
@app.database.IgnoreExtraProperties
data class SectionRouteDataEntity(
    val home: String = "",
    val music: String = "",
    val news: ArrayList<NewsDto> = arrayListOf(),
    val player: String = "",
    val podcast: String = "",
    val video: String = "",
)
