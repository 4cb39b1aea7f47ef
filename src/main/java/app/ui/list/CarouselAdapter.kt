package app.ui.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listeners2.PlayerController
import media.MediaItem
import model.ListItem

/**
 * The audios of a carousel row of the feed [feedId]. Each card shows play, or pause while the
 * player is playing it; a tap reports the audio with its section.
 */
class CarouselAdapter(
    val feedId: String?,
    private val player: PlayerController,
    private val component: ListItem.AudioSection,
    private val items: ArrayList<MediaItem.AudioItem>
) : RecyclerView.Adapter<FeedItemHolder>() {
    interface Listener {
        fun onComponentClicked(component: ListItem.AudioSection, item: MediaItem.AudioItem)
    }

    var listener: Listener? = null

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FeedItemHolder.create(parent)

    override fun onBindViewHolder(holder: FeedItemHolder, position: Int) {
        val item = items[position]
        val playing = player.isPlaying() && player.currentItem == item
        holder.show(item.urlImg, item.titlePrincipal, item.titleItem, item.subtitle, playing) {
            listener?.onComponentClicked(component, item)
        }
    }
}
