/*
 * Renders a flat list of RadioStation items in two row layouts and reports taps to a Listener by
 * item id. The item's viewType picks the layout: 2 gives the sub-item row for local stations, and
 * any other value gives the expandable region row. The stations list and the listener are plain
 * properties, so the owner sets them and must notify the adapter itself. A tap changes nothing
 * here; only a new list changes what is shown.
 */
package com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.radiostations

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ProfileRadioSubItemBinding
import app.databinding.ProfileRegionItemBinding
import com.prisaradio.replicapp.m80.R

/**
 * The onboarding station list: stations and their regions expand in place, local stations are
 * picked. The rows reuse the profile's region and sub-item layouts.
 */
class StationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var stations: List<RadioStation> = emptyList()
    var listener: Listener? = null

    /**
     * The type comes from each item, so the layout chosen in onCreateViewHolder follows the item's
     * own viewType.
     */
    override fun getItemViewType(position: Int) = stations[position].viewType

    override fun getItemCount() = stations.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 2) LocalHolder(ProfileRadioSubItemBinding.inflate(inflater, parent, false))
        else ExpandableHolder(ProfileRegionItemBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = stations[position]
        val context = holder.itemView.context
        // Selected rows get the white_two background and all others get white, in both layouts.
        val background = context.getColor(if (item.selected) R.color.white_two else R.color.white)
        when (holder) {
            is LocalHolder -> holder.binding.apply {
                // The cast requires every item whose viewType is 2 to be a Local.
                tvRadioItem.text = (item as RadioStation.Local).data.name
                ivSelected.isVisible = item.selected
                container.setBackgroundColor(background)
                // Local rows report only their id, through onStationIdSelected.
                container.setOnClickListener { listener?.onStationIdSelected(item.id) }
            }
            is ExpandableHolder -> holder.binding.apply {
                // The when covers all three RadioStation kinds, so adding a kind needs a branch
                // here.
                val name = when (item) {
                    is RadioStation.Station -> item.data.name
                    is RadioStation.Region -> item.data.name
                    is RadioStation.Local -> item.data.name
                }
                tvRadioItem.text = name
                tvRadioItemBold.text = name
                // Exactly one of the two text views is visible: the bold one while the item is
                // expanded, the plain one otherwise.
                tvRadioItem.isVisible = !item.expanded
                tvRadioItemBold.isVisible = item.expanded
                // The divider is hidden only on the row at position 0.
                ivDivider.isVisible = position != 0
                ivExpand.setImageDrawable(ContextCompat.getDrawable(context,
                    if (item.expanded) R.drawable.ic_collapse else R.drawable.ic_expand))
                // The expand icon is hidden only for a Station that is not expandable; Regions and
                // Locals always show it.
                ivExpand.isVisible = item !is RadioStation.Station || item.expandable
                ivSelected.isVisible = item.selected
                container.setBackgroundColor(background)
                container.setOnClickListener {
                    // The branches are tried in order. A Region always reports
                    // onSubregionSelected. Any other item that is expanded and not selected
                    // reports onCountryIdSelected. Everything else, such as a collapsed station or
                    // a selected one, reports onRegionSelected.
                    when {
                        item is RadioStation.Region -> listener?.onSubregionSelected(item.id)
                        // An open station that is not the pick becomes the pick itself.
                        item.expanded && !item.selected -> listener?.onCountryIdSelected(item.id)
                        else -> listener?.onRegionSelected(item.id)
                    }
                }
            }
        }
    }

    class LocalHolder(val binding: ProfileRadioSubItemBinding) : RecyclerView.ViewHolder(binding.root)

    class ExpandableHolder(val binding: ProfileRegionItemBinding) : RecyclerView.ViewHolder(binding.root)

    interface Listener {
        fun onStationIdSelected(id: String)
        fun onCountryIdSelected(id: String)
        fun onRegionSelected(id: String)
        fun onSubregionSelected(id: String)
    }
}
