/*
 * Click handler that reports the given section and module type string to the FeedAdapter's
 * itemListener unchanged, and does nothing while that listener is null.
 */
package app.feed

import android.view.View
import model.ListItem

internal class TypedItemClickListener(val feedAdapter: FeedAdapter,
                                      val playListAdapter: ListItem,
                                      private val modulePlaylist: String) : View.OnClickListener {
    override fun onClick(v: View) {
        feedAdapter.itemListener?.onItemClick(playListAdapter, modulePlaylist)
    }
}
