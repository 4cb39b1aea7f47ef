package app.podcast

import android.view.View
import model.ListItem

/** "See more" under a video section: reports the adapter's section as "video", then hides the label. */
class SeeMoreItemClickListener(
    private val kind: Int,
    private val owner: SeeMoreAdapter,
    private val items: List<ListItem>,
    private val holder: SeeMoreAdapter.SeeMoreItemHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        owner.listener?.onSeeMoreClicked(items[owner.position], "video")
        holder.binding.tvSeeMore.visibility = View.GONE
    }
}
