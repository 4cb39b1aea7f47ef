/*
 * Shows an article's related news in a ListAdapter: a submitted list is diffed against the old one
 * with Diff, and each bound row loads the item's image with Coil, sets its title and gives the row
 * a tap listener built from callback and the item.
 */
package morenews

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.MoreNewsRowBinding
import app.newsdetail2.NewsDetailCallback
import app.ui.list.TaggedClickListener
import coil.load
import news.NewsItem

/** Related news of an article: image and title; a tap reports the item's news id to [callback]. */
class MoreNewsAdapter : ListAdapter<NewsItem, MoreNewsAdapter.Holder>(Diff) {

    /**
     * Read only when a row is bound, so rows already bound keep the callback that was set at that
     * moment.
     */
    var callback: NewsDetailCallback? = null

    class Holder(val binding: MoreNewsRowBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(MoreNewsRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        with(holder.binding) {
            ivMoreNews.load(item.image)
            tvMoreNewsTitle.text = item.title
            // The listener gets the callback, the whole item and the tag 2.
            root.setOnClickListener(TaggedClickListener(callback, item, 2))
        }
    }

    /**
     * Rows with the same newsId count as the same item, so they are updated in place; equals
     * decides whether a row must be bound again.
     */
    private object Diff : DiffUtil.ItemCallback<NewsItem>() {
        override fun areItemsTheSame(oldItem: NewsItem, newItem: NewsItem) = oldItem.newsId == newItem.newsId
        override fun areContentsTheSame(oldItem: NewsItem, newItem: NewsItem) = oldItem == newItem
    }
}
