/*
 * Describes a live component section with its items, position, titles, type and image. Its
 * companion turns ContentDataEntity records into ContentResponse objects. The list overload builds
 * one response per entry and delegates to the single-record overload. That overload passes audios,
 * playlist, videos, programs and podcast each through MediaContent.build, by position.
 */
package app.data.entity

import app.business.ContentResponse
import app.business.MediaContent
import app.data.annotation.DataModel

@DataModel
data class LiveComponentsDataEntity(
    var items: List<LiveComponentItemDataEntity> = listOf(),
    var order: Int = -1,
    val origin: String = "",
    val title1: String = "",
    val title2: String = "",
    val type: String = "",
    var header: Int = -1,
    val uId: String = "",
    val urlImage: String = ""
) {

    companion object {
        fun build(d: List<ContentDataEntity>): List<ContentResponse> {
            // An empty input gives an empty list, and the output keeps the input order.
            val contentResponseModels = mutableListOf<ContentResponse>()
            for (item in d) {
                contentResponseModels.add(build(item))
            }
            return contentResponseModels
        }

        fun build(d: ContentDataEntity): ContentResponse =
            ContentResponse(
                MediaContent.build(d.audios),
                MediaContent.build(d.playlist),
                MediaContent.build(d.videos),
                MediaContent.build(d.programs),
                MediaContent.build(d.podcast)
            )
    }

}
