/*
 * Click handler that reads its adapter and item by type: 0 reports a news section to
 * FeedAdapter.itemListener as "noticias", and any other value passes a PlaylistItem to the
 * PlaylistAdapter's listener.
 */
package app.feed

import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.radio.playlist.PlaylistAdapter
import model.ListItem
import media.MediaItem.PlaylistItem

internal class NewsClickListener(val feedAdapter: RecyclerView.Adapter<*>, val playListAdapter: Parcelable, val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val feed = feedAdapter as FeedAdapter
                val item = playListAdapter as ListItem
                feed.itemListener?.onItemClick(item, "noticias")
            }
            else -> with(feedAdapter as PlaylistAdapter) with@{
                val item = playListAdapter as PlaylistItem
                this@with.listener?.onItemClick(item)
            }
        }

    }
}
