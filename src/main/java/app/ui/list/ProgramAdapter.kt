package app.ui.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listeners2.PlayerController
import media.MediaItem
import model.ListItem

/**
 * The playlists of a playlist row of the feed [feedId]. The one the player is playing shows a
 * pause mark. A tap reports the playlist with the row's [typeItem]; onSpecialClicked is where a
 * screen hears of a song played from its section.
 */
class ProgramAdapter(
    val feedId: String?,
    private val player: PlayerController,
    val section: ListItem.PlaylistSection,
    private val items: ArrayList<MediaItem.PlaylistItem>,
    private val typeItem: String
) : RecyclerView.Adapter<FeedItemHolder>() {
    interface Listener {
        fun onPlaylistClicked(item: MediaItem.PlaylistItem, type: String)
        fun onSpecialClicked(showTypeSection: ListItem.PlaylistSection, item: MediaItem.PlaylistItem)
    }

    var listener: Listener? = null

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FeedItemHolder.create(parent)

    override fun onBindViewHolder(holder: FeedItemHolder, position: Int) {
        val item = items[position]
        val playing = true.takeIf { player.isPlaying() && player.currentItem == item }
        holder.show(item.urlImg, item.titlePrincipal, item.titleItem, item.subtitle, playing) {
            listener?.onPlaylistClicked(item, typeItem)
        }
    }
}
