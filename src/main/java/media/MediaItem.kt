/*
 * Models the items the app lists and plays as a sealed, parcelable hierarchy whose fields all have
 * defaults, so any item can be built empty. The companion build picks a subclass from a feed
 * section's type string and fills it from a SongItem; the ListItem sections call it with fixed
 * kinds. Six subclasses declare an empty companion, so the CREATOR extensions at the end can
 * expose their generated creators. titleAndSubtitle pairs titlePrincipal with titleItem only for
 * the audio, playlist, podcast, program and video items. Any other subclass gets an empty first
 * line, even one that has a titlePrincipal.
 */
package media

import android.os.Parcelable
import app.business.SongItem
import kotlinx.parcelize.Parcelize

/**
 * One item of a feed, playlist or favourites list. Callers also name it model.MediaItem,
 * lm.MediaItem, entities.MediaItem, items.MediaItem, feed.MediaItem, app.items.MediaItem,
 * app.data.media.MediaItem and BaseLiveItemsViewEntity.
 */
sealed class MediaItem : Parcelable {
    /**
     * Every subclass overrides this. ItemsStreamingViewEntity makes it a var that defaults to its
     * title.
     */
    abstract val titleItem: String
    /**
     * Every subclass overrides this. It is a var only in ItemsStreamingViewEntity, where it can be
     * replaced after creation.
     */
    abstract val urlImg: String

    /** The player's two lines for this item: its principal title, then its own title. */
    val titleAndSubtitle: Pair<String, String>
        get() = when (this) {
            is AudioItem -> titlePrincipal
            is PlaylistItem -> titlePrincipal
            is PodcastItem -> titlePrincipal
            is ProgramItem -> titlePrincipal
            is VideoItem -> titlePrincipal
            else -> ""
        } to titleItem

    /**
     * build creates this for the "audio" type, using title1, title2 and title3 as principal title,
     * item title and subtitle. uId is a var, so it can be stamped after creation.
     */
    @Parcelize
    data class AudioItem(
        override val urlImg: String = "",
        val titlePrincipal: String = "",
        override val titleItem: String = "",
        val subtitle: String = "",
        val urlAudio: String = "",
        val firebaseDestination: String = "",
        val origin: String = "",
        val idAppleMusic: String = "",
        val idSpotify: String = "",
        val idNordetor: String = "",
        val urlVideo: String = "",
        val typeVideo: String = "",
        val isLive: Boolean = false,
        val isFavEnable: Boolean = true,
        var uId: String = ""
    ) : MediaItem() {
        /**
         * Gives the CREATOR extension at the end of the file a receiver, so
         * MediaItem.AudioItem.CREATOR resolves in Kotlin.
         */
        companion object

        /** Favourites key of an audio. */
        val audioId: String get() = idNordetor
    }

    /**
     * build creates this for "playlist" and "playlistdual". Here urlAudio comes first, unlike in
     * AudioItem, so positional calls must follow this order. listPosition stays -1 unless build
     * fills it from the song's order. A non-empty listStatus makes PlaylistMapper.mapPlaylist mark
     * the track live.
     */
    @Parcelize
    data class PlaylistItem(
        val urlAudio: String = "",
        override val urlImg: String = "",
        val titlePrincipal: String = "",
        override val titleItem: String = "",
        val subtitle: String = "",
        var firebaseDestination: String = "",
        val origin: String = "",
        val duration: String = "",
        val idAppleMusic: String = "",
        val idSpotify: String = "",
        val idPlaylistSpotify: String = "",
        val idNordetor: String = "",
        val urlVideo: String = "",
        val typeVideo: String = "",
        var listPosition: Int = -1,
        var listStatus: String = "",
        val typeItem: String = "",
        val time: String = "",
        var uId: String = ""
    ) : MediaItem() {
        /**
         * Receiver of the CREATOR extension, as for AudioItem.
         */
        companion object
    }

    /**
     * build creates this for "podcast". download is a nullable Boolean that stays null until set.
     * build leaves download and the mutable nordetorCardId at their defaults.
     */
    @Parcelize
    data class PodcastItem(
        override val urlImg: String = "",
        val titlePrincipal: String = "",
        override val titleItem: String = "",
        val subtitle: String = "",
        val schedule: String = "",
        val urlAudio: String = "",
        val firebaseDestination: String = "",
        val origin: String = "",
        val duration: String = "",
        val idAppleMusic: String = "",
        val idSpotify: String = "",
        val idNordetor: String = "",
        val date: String = "",
        val time: String = "",
        val typeItem: String = "",
        val urlTfp: String = "",
        var nordetorCardId: String = "",
        var download: Boolean? = null,
        var uId: String = ""
    ) : MediaItem() {
        /**
         * Receiver of the CREATOR extension.
         */
        companion object
    }

    /**
     * build creates this for "programa" and "playlistpodcast". It has no duration, unlike
     * PodcastItem, so build passes uId as its last positional argument.
     */
    @Parcelize
    data class ProgramItem(
        override val urlImg: String = "",
        val titlePrincipal: String = "",
        override val titleItem: String = "",
        val subtitle: String = "",
        val schedule: String = "",
        val urlAudio: String = "",
        var firebaseDestination: String = "",
        val origin: String = "",
        val idAppleMusic: String = "",
        val idSpotify: String = "",
        val idNordetor: String = "",
        val date: String = "",
        val time: String = "",
        val typeItem: String = "",
        val urlTfp: String = "",
        var uId: String = ""
    ) : MediaItem() {
        companion object
    }

    /**
     * Here titleItem and subtitle come before titlePrincipal, so build passes title2, title3 and
     * title1 in that order. build does not set the two tag fields, so they stay empty.
     */
    @Parcelize
    data class VideoItem(
        val urlVideo: String = "",
        override val titleItem: String = "",
        val subtitle: String = "",
        val titlePrincipal: String = "",
        val typeVideo: String = "",
        val idNordetor: String = "",
        val tagRadioStationName: String = "",
        val tagSectionName: String = "",
        override val urlImg: String = "",
        val date: String = "",
        val time: String = "",
        val firebaseDestination: String = "",
        val origin: String = "",
        val typeItem: String = "",
        var uId: String = ""
    ) : MediaItem() {
        companion object
    }

    /** A feed item shown with the tags of its columns: the title, image, date and time. */
    @Parcelize
    data class ContentItem(
        override val urlImg: String = "",
        override val titleItem: String = "",
        val subtitleItem: String = "",
        val firebaseDestination: String = "",
        val origin: String = "",
        val duration: String = "",
        val idNordetor: String = "",
        val urlVideo: String = "",
        val typeVideo: String = ""
    ) : MediaItem()

    /**
     * build creates this for "noticias". It has no companion, so it has no CREATOR extension, and
     * titleAndSubtitle gives it an empty first line.
     */
    @Parcelize
    data class NewsItem(
        override val urlImg: String = "",
        val titlePrincipal: String = "",
        override val titleItem: String = "",
        val subtitle: String = "",
        val date: String = "",
        val time: String = "",
        val firebaseDestination: String = "",
        val origin: String = "",
        val urlWebView: String = "",
        val typeItem: String = "",
        val idNordetor: String = ""
    ) : MediaItem()

    /**
     * build creates this for "eventos". It has the same shape as NewsItem plus place, which is
     * taken from the song's place.
     */
    @Parcelize
    data class EventItem(
        override val urlImg: String = "",
        val titlePrincipal: String = "",
        override val titleItem: String = "",
        val subtitle: String = "",
        val date: String = "",
        val time: String = "",
        val place: String = "",
        val firebaseDestination: String = "",
        val origin: String = "",
        val urlWebView: String = "",
        val typeItem: String = "",
        val idNordetor: String = ""
    ) : MediaItem()

    /**
     * build creates this for "especial". It carries no ids, date or time.
     */
    @Parcelize
    data class SpecialItem(
        override val urlImg: String = "",
        val titlePrincipal: String = "",
        override val titleItem: String = "",
        val subtitle: String = "",
        val firebaseDestination: String = "",
        val origin: String = "",
        val urlWebView: String = "",
        val typeItem: String = ""
    ) : MediaItem()

    /**
     * build creates this for "playlistlos40" from title1 and title2 only, so the song's title3 is
     * dropped.
     */
    @Parcelize
    data class Los40Item(
        override val urlImg: String = "",
        val titlePrincipal: String = "",
        override val titleItem: String = "",
        var firebaseDestination: String = "",
        val origin: String = "",
        val typeItem: String = ""
    ) : MediaItem()

    @Parcelize
    data class PlaylistDualItem(
        override val urlImg: String = "",
        val titlePrincipal: String = "",
        override val titleItem: String = "",
        var firebaseDestination: String = "",
        val origin: String = "",
        val typeItem: String = ""
    ) : MediaItem()

    /**
     * build creates this for "playlistduallos40". subtitleItem is the last field and gets the
     * song's title3.
     */
    @Parcelize
    data class PlaylistDualLos40Item(
        override val urlImg: String = "",
        val titlePrincipal: String = "",
        override val titleItem: String = "",
        var firebaseDestination: String = "",
        val origin: String = "",
        val typeItem: String = "",
        val subtitleItem: String = ""
    ) : MediaItem()

    /** A live stream shown in the player: its label, title and image. */
    @Parcelize
    data class ItemsStreamingViewEntity(
        val label: String = "",
        val title: String = "",
        override var urlImg: String = "",
        override var titleItem: String = title,
        var subtitle: String = "",
        val urlAudio: String = ""
    ) : MediaItem() {
        // Receiver of the CREATOR extension.
        companion object
    }

    @Parcelize
    data class TitleItem(override val titleItem: String = "", override val urlImg: String = "") : MediaItem()

    /**
     * The type is matched exactly and case-sensitively, so "Audio" or "radio" falls to
     * ContentItem. ContentItem takes title2 as titleItem and title3 as subtitleItem, and drops
     * title1. The song's idAm and idS map to idAppleMusic and idSpotify, and its order and status
     * reach only PlaylistItem.
     */
    companion object {
        /** Builds the item a feed section of [type] shows for [s]. */
        fun build(type: String, s: SongItem): MediaItem = when (type) {
            "audio" -> AudioItem(s.urlImage, s.title1, s.title2, s.title3, s.urlAudio, s.firebaseDestination, s.origin,
                s.idAm, s.idS, s.idNordetor, s.urlVideo, s.typeVideo, uId = s.uId)
            "playlist", "playlistdual" -> PlaylistItem(s.urlAudio, s.urlImage, s.title1, s.title2, s.title3, s.firebaseDestination,
                s.origin, s.duration, s.idAm, s.idS, s.idPlaylistS, s.idNordetor, s.urlVideo, s.typeVideo, s.order, s.status,
                s.typeItem, s.time, s.uId)
            "playlistlos40" -> Los40Item(s.urlImage, s.title1, s.title2, s.firebaseDestination, s.origin, s.typeItem)
            "playlistduallos40" -> PlaylistDualLos40Item(s.urlImage, s.title1, s.title2, s.firebaseDestination, s.origin, s.typeItem, s.title3)
            "podcast" -> PodcastItem(s.urlImage, s.title1, s.title2, s.title3, s.schedule, s.urlAudio, s.firebaseDestination,
                s.origin, s.duration, s.idAm, s.idS, s.idNordetor, s.date, s.time, s.typeItem, s.urlTfp, uId = s.uId)
            "programa", "playlistpodcast" -> ProgramItem(s.urlImage, s.title1, s.title2, s.title3, s.schedule, s.urlAudio,
                s.firebaseDestination, s.origin, s.idAm, s.idS, s.idNordetor, s.date, s.time, s.typeItem, s.urlTfp, s.uId)
            "video", "playlistvideo" -> VideoItem(s.urlVideo, s.title2, s.title3, s.title1, s.typeVideo, s.idNordetor,
                urlImg = s.urlImage, date = s.date, time = s.time, firebaseDestination = s.firebaseDestination,
                origin = s.origin, typeItem = s.typeItem, uId = s.uId)
            "noticias" -> NewsItem(s.urlImage, s.title1, s.title2, s.title3, s.date, s.time, s.firebaseDestination, s.origin,
                s.urlWebView, s.typeItem, s.idNordetor)
            "eventos" -> EventItem(s.urlImage, s.title1, s.title2, s.title3, s.date, s.time, s.place, s.firebaseDestination,
                s.origin, s.urlWebView, s.typeItem, s.idNordetor)
            "especial" -> SpecialItem(s.urlImage, s.title1, s.title2, s.title3, s.firebaseDestination, s.origin, s.urlWebView, s.typeItem)
            else -> ContentItem(s.urlImage, s.title2, s.title3, s.firebaseDestination, s.origin, s.duration, s.idNordetor,
                s.urlVideo, s.typeVideo)
        }
    }
}

/** The creator @Parcelize makes, for callers that read the items of a list one by one. */
@Suppress("UNCHECKED_CAST")
inline fun <reified T : Parcelable> creatorOf(): Parcelable.Creator<T> =
    T::class.java.getField("CREATOR").get(null) as Parcelable.Creator<T>

/**
 * Each access looks up the static CREATOR field by reflection again. getField throws
 * NoSuchFieldException if a class has no public CREATOR field.
 */
val MediaItem.AudioItem.Companion.CREATOR get() = creatorOf<MediaItem.AudioItem>()
val MediaItem.PlaylistItem.Companion.CREATOR get() = creatorOf<MediaItem.PlaylistItem>()
val MediaItem.PodcastItem.Companion.CREATOR get() = creatorOf<MediaItem.PodcastItem>()
val MediaItem.ProgramItem.Companion.CREATOR get() = creatorOf<MediaItem.ProgramItem>()
val MediaItem.VideoItem.Companion.CREATOR get() = creatorOf<MediaItem.VideoItem>()
/**
 * Only the six subclasses that declare a companion get this property; the others have no receiver
 * for it.
 */
val MediaItem.ItemsStreamingViewEntity.Companion.CREATOR get() = creatorOf<MediaItem.ItemsStreamingViewEntity>()
