/*
 * Dispatches a row click to a handler picked by tag. A video adapter's listener receives the video
 * item, a podcast is removed from the binding's favourites, and anything else passes the news
 * item's id to an optional callback. Parent and item must match the tag, or the cast throws
 * ClassCastException.
 */
package app.ui.list

import android.os.Parcelable
import android.view.View
import app.databinding.MyMusicSectionItemBinding
import content.NewsItem
import media.MediaItem
import app.newsdetail2.NewsDetailCallback

// tag selects what parent and item are: 0 video adapter, 1 podcast binding, otherwise news callback
class TaggedClickListener(val parent: Any?, val item: Parcelable, val tag: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (tag) {
            0 -> (parent as VideoListAdapter).listener?.onItemClick(item as MediaItem.VideoItem)

            1 -> {
                val binding = parent as MyMusicSectionItemBinding
                val selectedPodcase = item as MediaItem.PodcastItem

                binding.favouriteView.removeFavourite(selectedPodcase)

            }
            else -> {
                // A null parent is allowed here, and the call and the cast of item are then
                // skipped.
                val callback = parent as NewsDetailCallback?
                callback?.onNewsSelected((item as NewsItem).newsId)
            }
        }
    }
}
