/*
 * Handles taps on playlist rows in two modes chosen by type. Type 0 forwards a feed section and
 * its module type string to FeedAdapter.itemListener. Other types read the arguments as the tapped
 * song, its PlaylistAdapter and that song's holder. For songs whose destination is "pm", they
 * update the adapter's player and then either start playback or show a login dialog, depending on
 * b1_2.f.
 */
package app.feed

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.b1_2
import app.listeners2.PlaybackRequest
import app.radio.playlist.PlaylistAdapter
import app.ui.login.LoginRationaleDialog
import mapper.PlaylistMapper
import model.ListItem
import media.MediaItem.PlaylistItem

internal class PlaylistClickListener(private val type: Int,
                                     private val feedAdapter: Any,
                                     private val playListAdapter: Any,
                                     private val modulePlaylist: Any?) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val feed = feedAdapter as FeedAdapter
                val item = playListAdapter as ListItem
                val typeModule = modulePlaylist as String
                feed.itemListener?.onItemClick(item, typeModule)
            }
            else -> with(feedAdapter as PlaylistItem) {
                val pm = playListAdapter as PlaylistAdapter
                val holder = modulePlaylist as PlaylistAdapter.SongViewHolder
                // Songs whose firebaseDestination is not "pm", compared in lowercase, do nothing.
                if (this@with.firebaseDestination.lowercase() == "pm") {
                    pm.header?.let { pm.listener?.onSongStateClick(it, this@with) }
                    // The queue keeps only entries whose typeItem is not "publicidad" and whose
                    // destination starts with "pm" ignoring case. Each is mapped with the tapped
                    // song's idPlaylistSpotify and uId, and with whether its listStatus is
                    // non-empty.
                    val itemsPm = pm.items.mapNotNull { item ->
                        if (item.typeItem != "publicidad" && item.firebaseDestination.startsWith(
                                "pm",
                                true
                            )
                        ) {
                            PlaylistMapper.mapItem(
                                item,
                                this@with.idPlaylistSpotify,
                                this@with.uId,
                                this@with.listStatus.isNotEmpty()
                            )
                        } else {
                            null
                        }
                    }
                    pm.apply {
                        player.currentItem = this@with
                        // player.playlist receives the full items list, "publicidad" entries
                        // included, while the playback request carries only itemsPm.
                        player.playlist = items
                    }
                    if (b1_2.f) {
                        // The queue starts at the clicked song.
                        val indexSelected = pm.items.filter { it.typeItem != "publicidad" && it.firebaseDestination.startsWith("pm", true) }.indexOf(this@with)
                        // indexSelected uses the same filter as itemsPm. For example, [song A
                        // "pm", a "publicidad" entry, song B "pm"] with B tapped gives 1, and a
                        // tapped item that fails the filter gives -1.
                        pm.player.playEntry(
                            PlaybackRequest.MusicRequest(
                                PlaylistMapper.mapPlaylist(this@with),
                                itemsPm,
                                indexSelected,
                                null
                            )
                        )
                    } else {
                        // When b1_2.f is false, the dialog is shown only if the holder's view
                        // context is an AppCompatActivity; otherwise the tap has no further
                        // effect.
                        val context = holder.itemView.context
                        if (context is AppCompatActivity) {
                            LoginRationaleDialog(
                                pm.playlistName.orEmpty(),
                                "PLAY",
                                "LISTAAPP"
                            ).show(
                                context.supportFragmentManager, ""
                            )
                        }
                    }
                }
            }
        }
    }
}
