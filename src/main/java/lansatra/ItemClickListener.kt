/*
 * Forwards a row click to the adapter's onItemClick with the bound model and the holder's
 * position, read at click time.
 */
package lansatra

import android.view.View

class ItemClickListener(
    private val adapter: SpaceDownloadAdapter,
    private val model: SpaceDownloadModel,
    private val holder: SpaceDownloadAdapter.ViewHolder,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.onItemClick.invoke(model, holder.adapterPosition)
    }
}
