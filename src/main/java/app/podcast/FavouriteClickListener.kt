/*
 * Toggles an item's favourite state on click through the adapter's FavouritesManager, checking
 * membership at click time and saving with the holder view's context.
 */
package app.podcast

import android.view.View
import media.MediaItem

class FavouriteClickListener(
    val adapter:PodcastDetailAdapter,
    val item: MediaItem,
    val holder: PodcastDetailAdapter.VideoViewHolder
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (adapter.favouritesManager.contains(item)) {
            adapter.favouritesManager.remove(item)
        } else {
            adapter.favouritesManager.save(item, holder.itemView.context)
        }
    }
}
