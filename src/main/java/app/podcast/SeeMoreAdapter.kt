/*
 * One-row "see more" adapter for the section at position in items. A TrackSection gets a
 * SeeMoreItemHolder with SeeMoreItemClickListener; any other section gets a SeeMoreButtonHolder
 * with ShowMoreClickListener. Both holders use the same layout. Listener is reached through
 * ShowMoreClickListener on the button path.
 */
package app.podcast

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.prisaradio.replicapp.m80.R
import app.databinding.SeeMoreBinding
import model.ListItem
import model.ListItem.TrackSection

class SeeMoreAdapter(
    val position: Int,
    val items: List<ListItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: SeeMoreListener? = null

    interface SeeMoreListener {
        fun onSeeMoreClicked(item: ListItem, name: String)
    }

    open inner class SeeMoreBaseHolder(root: ConstraintLayout) : RecyclerView.ViewHolder(root)

    inner class SeeMoreItemHolder(val binding: SeeMoreBinding) : SeeMoreBaseHolder(binding.root)

    inner class SeeMoreButtonHolder(val binding: SeeMoreBinding) : SeeMoreBaseHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.detail_podcast_fragment_see_more, parent, false)
        val binding = SeeMoreBinding.bind(view)
        /**
         * Type 2 is the TrackSection case from getItemViewType.
         */
        return if (viewType == 2) {
            SeeMoreItemHolder(binding)
        } else {
            SeeMoreButtonHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as SeeMoreBaseHolder
        // Recomputed from the same rule that created the holder, so the casts below match the
        // holder class.
        val itemViewType = getItemViewType(position)
        val item = items

        if (itemViewType == 1) {
            holder as SeeMoreButtonHolder
            holder.binding.clSeeMore.setOnClickListener(ShowMoreClickListener(this,
                item, holder))
        } else if (itemViewType == 2){
            holder as SeeMoreItemHolder
            holder.binding.clSeeMore.setOnClickListener(
                SeeMoreItemClickListener(
                    0,
                    this,
                    item, holder
                )
            )
        }
    }

    /**
     * Always one row.
     */
    override fun getItemCount() = 1

    /**
     * Ignores the row position argument and always checks items[this.position], which must be in
     * range.
     */
    override fun getItemViewType(position: Int) =
        if (items[this.position] is TrackSection) 2 else 1
}
