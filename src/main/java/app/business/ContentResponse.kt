package app.business

import app.data.entity.LiveComponentItemDataEntity

/** A user's saved content, one list per kind, in the order the backend gives. */
data class ContentResponse(
    val audios: List<SongItem> = listOf(),
    val playlist: List<SongItem> = listOf(),
    val videos: List<SongItem> = listOf(),
    val programs: List<SongItem> = listOf(),
    val podcast: List<SongItem> = listOf()
)

object MediaContent {
    fun build(list: List<LiveComponentItemDataEntity>): List<SongItem> = SongItem.build(list)
}
