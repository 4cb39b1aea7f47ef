/*
 * Binds each dual playlist to a shared FeedItemHolder card showing its image and two titles, and
 * sends card taps to listener.
 */
package app.ui.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import media.MediaItem

/** The playlists of a dual-playlist row. A tap reports the playlist with the row's [typeItem]. */
class DualListAdapter(
    private val typeItem: String,
    private val items: ArrayList<MediaItem.PlaylistDualLos40Item>
) : RecyclerView.Adapter<FeedItemHolder>() {
    interface Listener {
        fun onPlaylistItemClicked(item: MediaItem.PlaylistDualLos40Item, type: String)
    }

    var listener: Listener? = null

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FeedItemHolder.create(parent)

    override fun onBindViewHolder(holder: FeedItemHolder, position: Int) {
        val item = items[position]
        // The empty info string hides the details line, and null playing hides the play mark, so
        // these cards never show playback state.
        holder.show(item.urlImg, item.titlePrincipal, item.titleItem, "", null) {
            // With no listener set, a tap does nothing.
            listener?.onPlaylistItemClicked(item, typeItem)
        }
    }
}
