/*
 * Forwards a news item tap to the adapter's listener, if one is set, with the tag "noticias".
 */
package app.ui.clicks

import android.view.View
import model.ListItem

class NewsClickListener(val owner: HomeAdapter, val item: ListItem) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.listener?.onItemClick(item, "noticias")
    }
}
