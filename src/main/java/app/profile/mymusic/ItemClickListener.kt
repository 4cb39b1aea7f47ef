/*
 * Handles a click by id: 0 removes a favourite media item, and other ids pass a search item to the
 * adapter's listener.
 */
package app.profile.mymusic

import android.os.Parcelable
import android.view.View
import app.databinding.MyMusicSectionItemBinding
import com.nordetor.radio.presentation.search.SearchAdapter
import media.MediaItem
import model.SearchItem

class ItemClickListener(private val target: Any, private val item: Parcelable, private val id: Int) :
    View.OnClickListener {
        override fun onClick(view: View) {
        // Each cast follows id, so a mismatched target or item throws ClassCastException.
        when (id) {
            0 -> (target as MyMusicSectionItemBinding).favouriteView.removeFavourite(item as MediaItem)
            else -> {
                (target as SearchAdapter).listener?.onDetailClicked(item as SearchItem)
            }
        }
    }
}
