/*
 * Holds one video entry. The title property reads and writes titile, so both names refer to the
 * same stored value.
 */
package app.video.model

data class VideoItem(
    val url: String,
    var titile: String,
    var subtitle: String,
    val typeVideo: String,
    val typeItem: String,
    val idNordetor: String?,
    val tagRadioStationName: String = "",
    val tagSectionName: String = "",
    val tagNameNormalized: String = ""
) {
    var title: String
        get() = titile
        set(value) { titile = value }
}
