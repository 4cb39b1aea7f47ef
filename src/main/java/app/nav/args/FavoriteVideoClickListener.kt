/*
 * Toggles a video's favorite status on click through the adapter's favoritesManager, with the same
 * save-or-remove flow as the podcast toggle.
 */
package app.nav.args

import android.view.View
import com.nordetor.radio.presentation.search.SearchAdapter
import media.MediaItem.VideoItem

class FavoriteVideoClickListener(
    private val adapter: SearchAdapter,
    private val favVideoItem: VideoItem,
    private val holder: SearchAdapter.VideoViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        with(adapter){
            // The contains check picks the branch, so each click flips the state; save takes the
            // holder's item-view context.
            if(!favoritesManager.contains(favVideoItem)) {
                favoritesManager.save(favVideoItem, holder.itemView.context)
            } else {
                favoritesManager.remove(favVideoItem)
            }
        }
    }
}
