/*
 * Forwards a click on an event header to the adapter's listener, labelled "eventos".
 */
package app.ui.clicks

import android.view.View
import model.ListItem

class EventClickListener(val adapter: HomeAdapter, val item: ListItem) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.listener?.onItemClick(item, "eventos")
    }
}
