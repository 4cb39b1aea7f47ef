package app.data.entity

import app.data.annotation.DataModel

/** A user's saved content, one list per kind. */
@DataModel
data class ContentDataEntity(
    val audios: List<LiveComponentItemDataEntity> = listOf(),
    val playlist: List<LiveComponentItemDataEntity> = listOf(),
    val videos: List<LiveComponentItemDataEntity> = listOf(),
    val programs: List<LiveComponentItemDataEntity> = listOf(),
    val podcast: List<LiveComponentItemDataEntity> = listOf()
)
