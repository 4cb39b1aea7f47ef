/*
 * Turns backend feed components and their items into business objects. Each build copies an
 * entity's fields into a SongsData or a SongItem, and the list builds map one to one, keeping
 * order. SongsData.build converts the component's items through SongItem.build, so one call
 * converts a component with all its items.
 */
package app.business

import app.data.entity.LiveComponentItemDataEntity
import app.data.entity.LiveComponentsDataEntity

/** A feed component: its type, header kind, titles and items. */
data class SongsData(
    var items: List<SongItem> = listOf(),
    val order: Int = -1,
    val origin: String = "",
    val title1: String = "",
    val title2: String = "",
    val type: String = "",
    val header: Int = -1,
    var uId: String = "",
    val urlImage: String = ""
) {
    companion object {
        /**
         * An empty list gives an empty list.
         */
        fun build(list: List<LiveComponentsDataEntity>): List<SongsData> = list.map { build(it) }

        /**
         * Arguments are positional, so a new field must take the same slot here as in the
         * constructor.
         */
        fun build(d: LiveComponentsDataEntity) =
            SongsData(SongItem.build(d.items), d.order, d.origin, d.title1, d.title2, d.type, d.header, d.uId, d.urlImage)
    }
}

/** One item of a feed component. */
data class SongItem(
    val date: String = "",
    val duration: String = "",
    val firebaseDestination: String = "",
    val idAm: String = "",
    val idNordetor: String = "",
    val idPlaylistS: String = "",
    val idS: String = "",
    val order: Int = -1,
    val origin: String = "",
    val place: String = "",
    val schedule: String = "",
    val status: String = "",
    val time: String = "",
    val title1: String = "",
    val title2: String = "",
    val title3: String = "",
    val typeItem: String = "",
    val typeVideo: String = "",
    val urlAudio: String = "",
    val urlImage: String = "",
    val urlTfp: String = "",
    val urlVideo: String = "",
    val urlWebView: String = "",
    var uId: String = ""
) {
    companion object {
        fun build(list: List<LiveComponentItemDataEntity>): List<SongItem> = list.map { build(it) }

        /**
         * Passes every item field in constructor order. The entity has no uId, so uId keeps its
         * empty default, and the var can be set after building.
         */
        fun build(d: LiveComponentItemDataEntity) = SongItem(
            d.date, d.duration, d.firebaseDestination, d.idAm, d.idNordetor, d.idPlaylistS, d.idS, d.order, d.origin,
            d.place, d.schedule, d.status, d.time, d.title1, d.title2, d.title3, d.typeItem, d.typeVideo, d.urlAudio,
            d.urlImage, d.urlTfp, d.urlVideo, d.urlWebView
        )
    }
}
