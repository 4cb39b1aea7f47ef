package app.ui.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import media.MediaItem

/** The highlighted events of a feed row, with their date and place. A tap reports the event. */
class HighlightAdapter(private val items: ArrayList<MediaItem.EventItem>) : RecyclerView.Adapter<FeedItemHolder>() {
    interface Listener {
        fun onEventosClicked(item: MediaItem.EventItem)
    }

    var listener: Listener? = null

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FeedItemHolder.create(parent)

    override fun onBindViewHolder(holder: FeedItemHolder, position: Int) {
        val item = items[position]
        holder.show(item.urlImg, item.titlePrincipal, item.titleItem, FeedItemHolder.info(item.date, item.place), null) {
            listener?.onEventosClicked(item)
        }
    }
}
