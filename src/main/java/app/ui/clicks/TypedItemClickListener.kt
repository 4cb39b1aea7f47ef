/*
 * Forwards a tap to the adapter's listener, if one is set, passing the type tag supplied by the
 * caller.
 */
package app.ui.clicks

import android.view.View
import model.ListItem

class TypedItemClickListener(val owner: HomeAdapter, val item: ListItem, val type: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.listener?.onItemClick(item, type)
    }
}
