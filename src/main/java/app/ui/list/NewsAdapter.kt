/*
 * Binds each news item to a shared FeedItemHolder card with no play mark, and sends card taps to
 * listener.
 */
package app.ui.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import media.MediaItem

/** The news of a feed row. A tap reports the news item. */
class NewsAdapter(private val items: ArrayList<MediaItem.NewsItem>) : RecyclerView.Adapter<FeedItemHolder>() {
    interface Listener {
        fun onNoticiasClicked(item: MediaItem.NewsItem)
    }

    var listener: Listener? = null

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FeedItemHolder.create(parent)

    override fun onBindViewHolder(holder: FeedItemHolder, position: Int) {
        val item = items[position]
        // FeedItemHolder.info drops blank parts, so a blank time leaves just the date, and when
        // both are blank the empty result hides the details line.
        holder.show(item.urlImg, item.titlePrincipal, item.titleItem, FeedItemHolder.info(item.date, item.time), null) {
            listener?.onNoticiasClicked(item)
        }
    }
}
