package app.data.entity

/** An advert slot of the news list as the backend stores it. */
@kotlinx.serialization.Serializable
data class NewsDto(
    val adunit: String = "",
    val position: Int = -1,
    val size: List<AdSizeDataEntity> = listOf(),
    val type: String = ""
)
