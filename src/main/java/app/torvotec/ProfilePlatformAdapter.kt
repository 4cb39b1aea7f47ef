/*
 * Shows named platform items with a switch each. The switch listener and moveItem edit items in
 * place, and the same list instance goes to the optional PlatformListener after every bind, toggle
 * and move.
 */
package app.torvotec

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ProfilePlatformItemBinding
import app.ui.list.ItemClickListener
import com.google.android.gms.internal.ads.xl2
import kotlin.math.max
import kotlin.math.min
import platforms.PlatformItem

class ProfilePlatformAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: ArrayList<PlatformItem> = arrayListOf()
    /**
     * Null drops every event from the row listeners and the adapter.
     */
    var listener: PlatformListener? = null

    override fun getItemCount() = items.size

    /**
     * Copies data, so later changes on either side stay apart; no notify call is made here.
     */
    fun setData(data: List<PlatformItem>) {
        items = ArrayList(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = PlatformViewHolder(ProfilePlatformItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates PlatformViewHolder.
        val viewHolder = holder as PlatformViewHolder
        val item = items[position]

        with(viewHolder.binding) {
            tvPlatformItem.text = item.name
            // The previous bind's listener goes first, so setting the state is not taken for a tap on that item.
            swPlatform.setOnCheckedChangeListener(null)
            swPlatform.isChecked = item.value
            xl2.b(swPlatform)
            swPlatform.setOnCheckedChangeListener(PlatformSwitchListener(item, this@ProfilePlatformAdapter, viewHolder))
            ivPlatformSelector.setOnTouchListener(PlatformTouchListener(this@ProfilePlatformAdapter, viewHolder))
            root.setOnClickListener(ItemClickListener(1, viewHolder, item))
        }

        // Runs once for every row bound, so scrolling reports the whole list again and again.
        listener?.onItemsChanged(items)
    }

    /**
     * Swaps the two positions: for A,B,C,D with 1 and 3, removing D and then B leaves A,C, and
     * reinserting yields A,D,C,B.
     */
    fun moveItem(oldPosition: Int, newPosition: Int) {
        val minPosition = min(oldPosition, newPosition)
        val maxPosition = max(oldPosition, newPosition)

        // The higher index goes first, so removing it leaves minPosition pointing at the same
        // item.
        val itemFrom = items.removeAt(maxPosition)
        val itemTo = items.removeAt(minPosition)

        items.add(minPosition, itemFrom)
        items.add(maxPosition, itemTo)

        notifyItemMoved(oldPosition, newPosition)
        listener?.onItemsChanged(items)
    }

    inner class PlatformViewHolder(val binding: ProfilePlatformItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    interface PlatformListener {
        fun onItemChecked(
            holder: PlatformViewHolder,
            items: ArrayList<PlatformItem>,
            item: PlatformItem
        )
        fun onItemUnchecked(
            holder: PlatformViewHolder,
            items: ArrayList<PlatformItem>,
            item: PlatformItem
        )
        fun onItemTouched(holder: PlatformViewHolder)
        fun onItemsChanged(items: ArrayList<PlatformItem>)
    }
}
