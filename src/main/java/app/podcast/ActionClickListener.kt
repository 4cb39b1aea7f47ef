/*
 * Dispatches one click to one of several handlers chosen by the integer type, casting the untyped
 * adapter and item to the classes that type expects.
 */
package app.podcast

import android.view.View
import consent.ConsentItem
import app.consent.ui.ConsentFragment
import media.MediaItem
import model.PersonalDataItem
import com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.PreferencesAdapter
import io.didomi.sdk.B4
import io.didomi.sdk.x4_2

class ActionClickListener(
    val type: Int,
    val adapter: Any,
    val item: Any
) : View.OnClickListener{
    override fun onClick(view: View?) {
        // The casts are unchecked, so a type paired with the wrong adapter or item throws
        // ClassCastException on click, and a null listener silently drops the click.
        when(type){
            0 -> {
                (adapter as PodcastDetailAdapter).listener?.onFavouriteClicked(item as MediaItem.PodcastItem)
            }
            1 ->{
                (adapter as PreferencesAdapter).listener?.let {
                    it.onItemClick((item as PersonalDataItem).type)
                }
            }
            2 ->{
                (adapter as ConsentFragment).listener?.let {
                    // Only a Boolean reaches the listener: whether the item's description contains
                    // "p=5".
                    it.onLinkClicked((item as ConsentItem).description.contains("p=5"))
                }
            }
            else -> {
                B4.c(adapter as x4_2, item as B4, view)
            }
        }
    }
}
