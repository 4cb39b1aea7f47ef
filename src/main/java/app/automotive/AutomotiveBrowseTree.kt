/*
 * Builds an in-memory browse tree for a car media browser, mapping parent media ids to lists of
 * MediaItem children. The init block first makes sure a HOME list exists. It then adds either one
 * offline placeholder item, or one playable item per station through addStation. Last, it stores a
 * browsable home entry under the Los40 key. Each item is built as MediaMetadataCompat and
 * converted with toMediaItem. A station item's media id is a JSON-serialized
 * PlaybackRequest.Streaming, so the id itself carries the station's ordered stream playlist.
 */
package app.automotive

import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaMetadataCompat
import app.listeners2.PlaybackRequest
import com.google.gson.Gson
import com.prisaradio.replicapp.m80.R
import model.Playlist
import model.StreamUrl
import stations.Signal
import station.Station
import utils.resourceToUri

class AutomotiveBrowseTree(
    val context: Context,
    val stations: List<Station>?,
    noConnection: Boolean
) {

    companion object {
        private const val LOS40_STATIONS = "Los40"
        private const val HOME = "__HOME__"
        private const val STATIONS = "__STATIONS__"
        private const val NO_CONNECTION = "NO_CONNECTION"
        private const val METADATA_KEY_UAMP_FLAGS =
            "com.nordetor.serplayer.service.automotive.METADATA_KEY_UAMP_FLAGS"
        private const val CONTENT_STYLE_GROUP_TITLE_HINT =
            "android.media.browse.CONTENT_STYLE_GROUP_TITLE_HINT"
    }

    /**
     * Insertion-ordered, so children keep the order in which they were added; the keys used are
     * HOME, STATIONS and the Los40 root key.
     */
    val browseTree: LinkedHashMap<String, MutableList<MediaBrowserCompat.MediaItem>> = linkedMapOf()

    /**
     * With noConnection true the station argument is ignored and a placeholder goes under both
     * HOME and STATIONS; otherwise a null station adds nothing and a non-null station adds one
     * item under HOME only.
     */
    fun addStation(station: Station?, noConnection: Boolean) {
        if (noConnection) {
            val mediaItem =
                MediaMetadataCompat.Builder().apply {
                    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, NO_CONNECTION)
                    putString(
                        MediaMetadataCompat.METADATA_KEY_TITLE,
                        context.getString(R.string.android_auto_without_connection_title)
                    )
                    putString(
                        MediaMetadataCompat.METADATA_KEY_ARTIST,
                        context.getString(R.string.android_auto_without_connection_radio_station_name)
                    )
                    putString(
                        MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
                        resourceToUri(
                            context,
                            R.drawable.ic_automotive_no_connection
                        ).toString()
                    )
                    // The placeholder is flagged playable, not browsable, so selecting it is
                    // treated as a play request.
                    putLong(METADATA_KEY_UAMP_FLAGS, MediaItem.FLAG_PLAYABLE.toLong())
                }.build().toMediaItem()

            // Add the mediaitem to the root menu.
            browseTree[HOME]?.let {
                it += mediaItem
            } ?: run {
                browseTree[HOME] = mutableListOf(mediaItem)
            }

            // Add the station to the list of stations.
            browseTree[STATIONS]?.let {
                it += mediaItem
            } ?: run {
                browseTree[STATIONS] = mutableListOf(mediaItem)
            }
        } else {
            station?.let {
                val playlist: Playlist = Playlist(
                    name = station.stationName.orEmpty(),
                    urlImage = if (station.program.imagen.isNotEmpty()) {
                        station.program.imagen[0].url
                    } else {
                        station.urlIcon
                    },
                    urlMountPoint = station?.signals?.sortedWith(PriorityComparator())?.map {
                        StreamUrl(mount = it.mount, url = it.urlStreaming)
                    } ?: emptyList()
                )
                // The item's media id is this JSON text, so whatever plays the item has to parse
                // the id back into the request.
                val rId: String = Gson().toJson(
                    PlaybackRequest.Streaming(
                        station.id.orEmpty(),
                        playlist,
                    )
                )
                val mediaItem =
                    MediaMetadataCompat.Builder().apply {
                        putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, rId)
                        putString(MediaMetadataCompat.METADATA_KEY_TITLE, station.program.descripcion)
                        putString(MediaMetadataCompat.METADATA_KEY_ARTIST, station.program.presentador)
                        putString(
                            MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
                            if (station.program.imagen.isNotEmpty()) {
                                station.program.imagen[0].url
                            } else {
                                station.urlIcon
                            }
                        )
                        putLong(METADATA_KEY_UAMP_FLAGS, MediaItem.FLAG_PLAYABLE.toLong())
                        // toMediaItem copies this custom key into the item's extras as the group
                        // title hint.
                        putString(
                            CONTENT_STYLE_GROUP_TITLE_HINT,
                            context.getString(R.string.android_auto_text_on_direct)
                        )
                    }.build().toMediaItem()

                // Add the mediaitem to the root menu.
                browseTree[HOME]?.let {
                    it += mediaItem
                } ?: run {
                    browseTree[HOME] = mutableListOf(mediaItem)
                }
            }
        }
    }

    /**
     * Orders signals by priority in ascending order using compareValues.
     */
    internal class PriorityComparator : Comparator<Signal> {
        override fun compare(a: Signal, b: Signal): Int {
            return compareValues(a.priority, b.priority)
        }
    }

    /**
     * Runs after the browseTree initializer above, which addStation needs; the Los40 entry is
     * never set before this point, so mediaItems always starts as a new empty list.
     */
    init {
        /* Root Menu. */
        val mediaItems = browseTree[LOS40_STATIONS] ?: mutableListOf()

        // Initialize home location menu
        val rootMenu = MediaMetadataCompat.Builder().apply {
            putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, HOME)
            putString(MediaMetadataCompat.METADATA_KEY_TITLE, context.getString(R.string.android_auto_home))
            putString(
                MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
                resourceToUri(
                    context,
                    R.drawable.ic_automotive_home_white
                ).toString()
            )
            putLong(METADATA_KEY_UAMP_FLAGS, MediaItem.FLAG_BROWSABLE.toLong())
        }.build().toMediaItem()

        // Make sure the home list exists
        browseTree[HOME] = browseTree[HOME] ?: mutableListOf()

        // Offline path: the placeholder is added first, then the root entry is stored under Los40.
        if (noConnection) {
            addStation(null, noConnection)
            mediaItems += rootMenu
            browseTree[LOS40_STATIONS] = mediaItems
        } else {
            // If stations is null the Los40 key is never set; an empty list still stores the root
            // entry.
            stations?.let {
                for (station in stations) {
                    addStation(station, noConnection)
                }
                mediaItems += rootMenu
                browseTree[LOS40_STATIONS] = mediaItems
            }
        }
    }
}
