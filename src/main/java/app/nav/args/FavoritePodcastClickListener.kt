/*
 * Toggles a podcast's favorite status on click through the adapter's favoritesManager: it saves
 * the podcast when absent and removes it when present.
 */
package app.nav.args

import android.view.View
import com.nordetor.radio.presentation.search.SearchAdapter
import media.MediaItem.PodcastItem

class FavoritePodcastClickListener(
    private val adapter: SearchAdapter,
    private val favPodcastItem: PodcastItem,
    private val holder: SearchAdapter.PodcastViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        with(adapter){
            if(!favoritesManager.contains(favPodcastItem)) {
                // Saving takes the holder's item-view context; removal needs none.
                favoritesManager.save(favPodcastItem, holder.itemView.context)
            } else {
                favoritesManager.remove(favPodcastItem)
            }
        }
    }
}
