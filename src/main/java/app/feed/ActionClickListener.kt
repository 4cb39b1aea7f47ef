/*
 * Click handler whose type picks how its two loosely typed arguments are read: 0 reports an events
 * section to FeedAdapter.itemListener as "eventos", while any other value hands the holder, the
 * item and the clicked view to v7_2.c.
 */
package app.feed

import android.view.View
import io.didomi.sdk.B7
import io.didomi.sdk.q7_2
import io.didomi.sdk.v7_2
import model.ListItem

internal class ActionClickListener(private val type: Int, val feedAdapter: Any, val playListAdapter: Any) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val feed = feedAdapter as FeedAdapter
                val item = playListAdapter as ListItem
                feed.itemListener?.onItemClick(item, "eventos")
            }
            else -> {
                // The arguments must match the type, or these casts throw ClassCastException.
                val holder = feedAdapter as q7_2.a_2
                val mediaItem = playListAdapter as B7.e_2
                v7_2.c(holder, mediaItem, v)
            }
        }
    }
}
