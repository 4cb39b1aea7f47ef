/*
 * Shows the size options as rows. Each bind sets the label and click listener, then observes the
 * model's selectedState with the adapter's lifecycle owner, so the background follows later
 * selection changes. A removal closure kept on the holder detaches that observer before the holder
 * shows another model. Clicks leave through onItemClick.
 */
package lansatra

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SpaceDownloadItemBinding

class SpaceDownloadAdapter(
    private val lifecycleOwner: LifecycleOwner,
    val onItemClick: (SpaceDownloadModel, Int) -> Unit,
) : ListAdapter<SpaceDownloadModel, SpaceDownloadAdapter.ViewHolder>(DiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: SpaceDownloadItemBinding = SpaceDownloadItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item: SpaceDownloadModel? = getItem(position)
        // Detaches the observer on the model this holder showed before; without it a reused holder
        // would be repainted by both the old and the new model.
        holder.unbindSelection?.invoke()
        holder.unbindSelection = null
        item?.let { model ->
            holder.binding.tvSizeDownload.text = model.sizeText
            holder.itemView.setOnClickListener(ItemClickListener(this, model, holder))
            // The observer stays attached until the holder is rebound or lifecycleOwner is destroyed,
            // so the row background follows later selection changes and not only the value at bind time.
            val observer = FunctionObserver(
                /* function = */ SelectionBackgroundUpdater(holder = holder)
            )
            model.selectedState.observe(
                /* owner = */ lifecycleOwner,
                /* observer = */ observer
            )
            holder.unbindSelection = { model.selectedState.removeObserver(observer) }
        }
    }

    inner class ViewHolder(
        val binding: SpaceDownloadItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Non-null only while an observer is attached; the closure captures the exact model and
         * observer to remove.
         */
        var unbindSelection: (() -> Unit)? = null
    }

    /**
     * Uses data class equality, which covers sizeText and size but not selectedState, so a
     * selection change alone never counts as changed content.
     */
    object DiffCallback : DiffUtil.ItemCallback<SpaceDownloadModel>() {
        override fun areItemsTheSame(
            oldItem: SpaceDownloadModel,
            newItem: SpaceDownloadModel,
        ): Boolean = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: SpaceDownloadModel,
            newItem: SpaceDownloadModel,
        ): Boolean = oldItem == newItem
    }
}
