package app.ui.list

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.listeners2.PlayerController
import media.MediaItem
import model.ListItem

/**
 * The programs of a podcast row ([section]), with their schedule. The one the player is playing
 * shows a pause mark. Each card's title line shows only with [showHeader]. A tap reports the program.
 */
class PlainListAdapter(
    private val items: ArrayList<MediaItem.ProgramItem>,
    private val player: PlayerController,
    val section: ListItem.PodcastSection
) : RecyclerView.Adapter<FeedItemHolder>() {
    interface Listener {
        fun onPodcastClicked(item: MediaItem.ProgramItem)
    }

    var listener: Listener? = null
    var showHeader = false

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FeedItemHolder.create(parent)

    override fun onBindViewHolder(holder: FeedItemHolder, position: Int) {
        val item = items[position]
        val playing = true.takeIf { player.isPlaying() && player.currentItem == item }
        holder.show(item.urlImg, item.titlePrincipal, item.titleItem, item.schedule, playing) {
            listener?.onPodcastClicked(item)
        }
        holder.binding.tvFeedItemTitle.isVisible = showHeader
    }
}
