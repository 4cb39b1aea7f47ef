/*
 * Forwards a click on a search item to the adapter's optional listener as a detail request; with
 * no listener set, nothing happens.
 */
package app.nav.args

import android.view.View
import com.nordetor.radio.presentation.search.SearchAdapter
import model.SearchItem

class ItemDetailClickListener(
    private val adapter: SearchAdapter,
    private val item: SearchItem
) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.listener?.onDetailClicked(item)
    }
}
