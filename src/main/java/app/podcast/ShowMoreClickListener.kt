/*
 * Handles the "see more" button: it reports the section at the adapter's position to the adapter's
 * listener under the name "podcast", then hides the see-more text. The text is hidden even when no
 * listener is set.
 */
package app.podcast

import android.view.View
import model.ListItem

class ShowMoreClickListener(
    private val owner: SeeMoreAdapter,
    private val items: List<ListItem>,
    private val holder: SeeMoreAdapter.SeeMoreButtonHolder
) : View.OnClickListener {

    override fun onClick(view: View) {
        val adapter = owner
        val sectionItems = items
        val buttonHolder = holder
        val listener = adapter.listener
        if (listener != null) {
            listener.onSeeMoreClicked(sectionItems[adapter.position], "podcast")
        }
        // After the first click the label stays gone until the row is laid out again.
        buttonHolder.binding.tvSeeMore.setVisibility(View.GONE)
    }
}
