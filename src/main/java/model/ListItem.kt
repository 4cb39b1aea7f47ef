/*
 * Models the sections of a feed as a sealed, parcelable hierarchy. Most sections have a build that
 * reads a SongsData. It takes headerTitle from title1 and header as given, plus type where the
 * section has one. Item sections pass their songs through the shared items helper with a fixed
 * kind, and MediaItem.build turns that kind into one item subclass. The kind must match the list's
 * element type, because the helper's cast is unchecked.
 */
package model

import android.os.Parcelable
import app.business.SongsData
import kotlinx.parcelize.Parcelize
import media.MediaItem

/**
 * One section of a feed: its header kind (0 none, 1 and 2 as the backend sets), title and items.
 * Callers also name it lm.ListItem, entities.ListItem, items.ListItem, feed.ListItem,
 * component.ListItem and app.items.ListItem.
 */
sealed class ListItem : Parcelable {
    /**
     * Defaults to 0 in every section except HeaderItem, which defaults to 1.
     */
    abstract val header: Int
    /**
     * Every build fills this from the data's title1.
     */
    abstract val headerTitle: String

    @Parcelize
    data class AudioSection(
        val listItems: List<MediaItem.AudioItem> = listOf(), override val headerTitle: String = "",
        override val header: Int = 0, val type: String = ""
    ) : ListItem() {
        companion object {
            /**
             * Kind "audio" yields AudioItem entries, each carrying the section's uId.
             */
            fun build(d: SongsData) = AudioSection(items(d, "audio"), d.title1, d.header, d.type)
        }
    }

    @Parcelize
    data class PlaylistSection(
        val listItems: List<MediaItem.PlaylistItem> = listOf(), override val headerTitle: String = "",
        override val header: Int = 0, val type: String = ""
    ) : ListItem() {
        companion object {
            /**
             * Kind "playlist" yields PlaylistItem, with listPosition and listStatus taken from
             * each song's order and status.
             */
            fun build(d: SongsData) = PlaylistSection(items(d, "playlist"), d.title1, d.header, d.type)
        }
    }

    @Parcelize
    data class DualPlaylistSection(
        val listItems: List<MediaItem.PlaylistDualLos40Item> = listOf(), override val headerTitle: String = "",
        override val header: Int = 0, val type: String = ""
    ) : ListItem() {
        companion object {
            /**
             * Kind "playlistduallos40" yields PlaylistDualLos40Item, whose subtitleItem holds the
             * song's title3.
             */
            fun build(d: SongsData) = DualPlaylistSection(items(d, "playlistduallos40"), d.title1, d.header, d.type)
        }
    }

    /** The programs of a podcast feed. */
    @Parcelize
    data class PodcastSection(
        val listItems: List<MediaItem.ProgramItem> = listOf(), override val headerTitle: String = "",
        override val header: Int = 0, val type: String = ""
    ) : ListItem() {
        companion object {
            /**
             * Kind "programa" yields ProgramItem, so this section lists programs, not episodes.
             */
            fun build(d: SongsData) = PodcastSection(items(d, "programa"), d.title1, d.header, d.type)
        }
    }

    /** The episodes of a program. */
    @Parcelize
    data class EpisodeSection(
        val listItems: List<MediaItem.PodcastItem> = listOf(), override val headerTitle: String = "",
        override val header: Int = 0, val type: String = ""
    ) : ListItem() {
        companion object {
            /**
             * Kind "podcast" yields PodcastItem entries, which are the episodes.
             */
            fun build(d: SongsData) = EpisodeSection(items(d, "podcast"), d.title1, d.header, d.type)
        }
    }

    @Parcelize
    data class TrackSection(
        val listItems: List<MediaItem.VideoItem> = listOf(), override val headerTitle: String = "",
        override val header: Int = 0, val type: String = ""
    ) : ListItem() {
        companion object {
            /**
             * Kind "video" yields VideoItem, with title1 as its titlePrincipal.
             */
            fun build(d: SongsData) = TrackSection(items(d, "video"), d.title1, d.header, d.type)
        }
    }

    @Parcelize
    data class EventSection(
        val listItems: List<MediaItem.EventItem> = listOf(), override val headerTitle: String = "",
        override val header: Int = 0, val type: String = ""
    ) : ListItem() {
        companion object {
            /**
             * Kind "eventos" yields EventItem entries.
             */
            fun build(d: SongsData) = EventSection(items(d, "eventos"), d.title1, d.header, d.type)
        }
    }

    @Parcelize
    data class NewsSection(
        val listItems: List<MediaItem.NewsItem> = listOf(), override val headerTitle: String = "",
        override val header: Int = 0, val type: String = ""
    ) : ListItem() {
        companion object {
            /**
             * Kind "noticias" yields NewsItem entries.
             */
            fun build(d: SongsData) = NewsSection(items(d, "noticias"), d.title1, d.header, d.type)
        }
    }

    @Parcelize
    data class SpecialSection(
        val listItems: List<MediaItem.SpecialItem> = listOf(), override val headerTitle: String = "",
        override val header: Int = 0, val type: String = ""
    ) : ListItem() {
        companion object {
            /**
             * Kind "especial" yields SpecialItem entries.
             */
            fun build(d: SongsData) = SpecialSection(items(d, "especial"), d.title1, d.header, d.type)
        }
    }

    /** An advert slot. */
    @Parcelize
    data class AdSection(
        override val headerTitle: String = "", override val header: Int = 0, val type: String = "", val title2: String = ""
    ) : ListItem() {
        companion object {
            /**
             * Reads no songs, only the section's title1, header, type and title2.
             */
            fun build(d: SongsData) = AdSection(d.title1, d.header, d.type, d.title2)
        }
    }

    /** A component of a type the app does not show. */
    @Parcelize
    data class UnknownSection(override val headerTitle: String = "", override val header: Int = 0, val type: String = "") : ListItem() {
        companion object {
            /**
             * The section's songs are ignored; only title1, header and type are kept.
             */
            fun build(d: SongsData) = UnknownSection(d.title1, d.header, d.type)
        }
    }

    /** The songs of a playlist. */
    @Parcelize
    data class SongsItem(
        val listItems: List<MediaItem.PlaylistItem> = listOf(), override val headerTitle: String = "",
        val subtitle: String = "", val urlImage: String = "", override val header: Int = 0
    ) : ListItem() {
        companion object {
            /**
             * Uses kind "playlist" as PlaylistSection does, but has no type and keeps title2 as
             * subtitle plus the section's image.
             */
            fun build(d: SongsData) = SongsItem(items(d, "playlist"), d.title1, d.title2, d.urlImage, d.header)
        }
    }

    /** The head row of a playlist. */
    @Parcelize
    data class HeaderItem(
        override val headerTitle: String = "", val subtitle: String = "", val urlImage: String = "",
        override val header: Int = 1
    ) : ListItem()

    /** The closing row the music screen appends to a non-empty feed. */
    @Parcelize
    data class PlaceholderSection(
        var listPlaceholder: List<MediaItem> = listOf(), override val headerTitle: String = "", override val header: Int = 0
    ) : ListItem()

    /** The closing (copyright) row a screen appends to a non-empty feed. */
    @Parcelize
    data class PlaceholderItem(
        val items: List<MediaItem> = listOf(), override val headerTitle: String = "", override val header: Int = 0
    ) : ListItem()

    companion object {
        /**
         * Before building each item, copy stamps the section's uId on the song, replacing the
         * song's own uId. An empty song list gives an empty section. Because T is erased, the cast
         * checks nothing at this point. A kind that does not match T throws ClassCastException
         * only later, when an element is read as T.
         */
        @Suppress("UNCHECKED_CAST")
        private fun <T : MediaItem> items(d: SongsData, kind: String): List<T> =
            d.items.map { MediaItem.build(kind, it.copy(uId = d.uId)) as T }
    }
}
