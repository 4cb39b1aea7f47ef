package app.ui.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listeners2.PlaybackRequest
import app.listeners2.PlayerController
import app.playback.toPlaybackItem
import media.MediaItem
import model.ListItem

/**
 * The episodes of an episode row ([section]). A tap plays the episode with the rest of the row
 * queued after it, then reports it; the one playing shows a pause mark, the others play.
 */
class ShowAdapter(
    private val items: ArrayList<MediaItem.PodcastItem>,
    private val player: PlayerController,
    private val section: ListItem.EpisodeSection
) : RecyclerView.Adapter<FeedItemHolder>() {
    interface OnComponentClickListener {
        fun onComponentClick(component: ListItem.EpisodeSection, item: MediaItem.PodcastItem)
    }

    var listener: OnComponentClickListener? = null

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FeedItemHolder.create(parent)

    override fun onBindViewHolder(holder: FeedItemHolder, position: Int) {
        val item = items[position]
        val playing = player.isPlaying() && player.currentItem == item
        holder.show(item.urlImg, item.titlePrincipal, item.titleItem, FeedItemHolder.info(item.date, item.duration), playing) {
            player.currentItem = item
            player.playlist = items
            player.playEntry(PlaybackRequest.PodcastRequest(item.toPlaybackItem(), items.map { it.toPlaybackItem(item.nordetorCardId) }))
            player.notifyTitleSubtitle(item.titleItem, item.subtitle)
            listener?.onComponentClick(section, item)
            notifyDataSetChanged()
        }
    }
}
