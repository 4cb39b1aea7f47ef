/*
 * Reports a click on a search item to the adapter's optional listener through onDetailClicked;
 * with no listener set, nothing happens.
 */
package app.nav.args

import android.view.View
import com.nordetor.radio.presentation.search.SearchAdapter
import model.SearchItem

class ItemLaunchClickListener(
    private val adapter: SearchAdapter,
    private val item: SearchItem
) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.listener?.onDetailClicked(item)
    }
}
