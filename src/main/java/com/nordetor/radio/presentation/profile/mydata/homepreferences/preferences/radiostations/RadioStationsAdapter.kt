/*
 * Shows a flat list of RadioStation rows in a RecyclerView and picks a row layout from each item's
 * viewType: 1 builds a station row, 2 a local sub-item, 3 a region row, and any other value an
 * empty placeholder view. onCreateViewHolder inflates the layout and checks its required child
 * views, throwing with the resource name of the first one it cannot find. onBindViewHolder passes
 * the item, the shared listener and the position to the holder's bind. The holders then set texts,
 * the expanded and selected visuals, and click listeners that forward to that listener.
 */
package com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.radiostations

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.prisaradio.replicapp.m80.R
import app.databinding.MultiLayoutBinding
import app.databinding.ProfileRadioSubItemBinding
import app.databinding.ProfileRegionItemBinding
import app.listeners.ButtonClickListener
import app.listeners.RadioStationClickListener
import app.listeners.SearchClickListener
import app.listeners.SwitchClickListener

class RadioStationsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list does not notify the adapter, so the caller must request a refresh
     * itself.
     */
    var items: List<RadioStation> = emptyList()
    var listener: Listener? = null
    /**
     * The item's own viewType decides which branch of onCreateViewHolder runs.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }
    /**
     * The cast holds because onCreateViewHolder only returns ItemViewHolder subclasses.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemViewHolder).bind(items[position], listener, position)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // Region rows: missingId is moved forward before each lookup, so the exception names
            // the first absent view. For example, if ivDivider and ivExpand exist but ivSelected
            // does not, the message names ivSelected.
            3 -> {
                val view = inflater.inflate(
                    R.layout.profile_region_item,
                    parent,
                    false
                )
                // The layout root must be a ConstraintLayout, or this cast throws.
                val root = view as ConstraintLayout
                // Tracks the first required child view that could not be found
                var missingId = R.id.ivDivider
                val divider = ViewBindings.findChildViewById<View>(view, R.id.ivDivider)
                if (divider != null) {
                    missingId = R.id.ivExpand
                    val expand = ViewBindings.findChildViewById<ImageView>(view, R.id.ivExpand)
                    if (expand != null) {
                        missingId = R.id.ivSelected
                        // ivSelected is only checked for presence, because
                        // ProfileRegionItemBinding.bind looks the views up itself.
                        if (ViewBindings.findChildViewById<ImageView>(view, R.id.ivSelected) != null) {
                            missingId = R.id.tvRadioItem
                            val title = ViewBindings.findChildViewById<TextView>(view, R.id.tvRadioItem)
                            if (title != null) {
                                missingId = R.id.tvRadioItemBold
                                val boldTitle =
                                    ViewBindings.findChildViewById<TextView>(view, R.id.tvRadioItemBold)
                                if (boldTitle != null) {
                                    return ItemViewHolder.RegionViewHolder(
                                        ProfileRegionItemBinding.bind(root)
                                    )
                                }
                            }
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }

            // Sub-item rows get no manual view check here; the inflated root goes straight to
            // bind.
            2 -> ItemViewHolder.SubItemViewHolder(
                ProfileRadioSubItemBinding.bind(
                    inflater.inflate(
                        R.layout.profile_radio_sub_item,
                        parent,
                        false
                    )
                )
            )

            // Station rows: MultiLayoutBinding is assembled by hand from the views found below, in
            // the same first-missing-view order as the region branch.
            1 -> {
                val view = inflater.inflate(
                    R.layout.profile_radio_item, parent, false
                )
                // Tracks the first required child view that could not be found
                var missingId = R.id.clRadioItem
                val rootLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.clRadioItem)
                if (rootLayout != null) {
                    missingId = R.id.expanded_cl
                    val expandedView = ViewBindings.findChildViewById<View>(view, R.id.expanded_cl)
                    if (expandedView != null) {
                        // The nested expanded_cl is bound as a sub-item, so a station row can show
                        // its own sub-item card.
                        val card = ProfileRadioSubItemBinding.bind(expandedView)
                        missingId = R.id.ivDivider
                        val extra = ViewBindings.findChildViewById<View>(view, R.id.ivDivider)
                        if (extra != null) {
                            missingId = R.id.ivExpand
                            val image = ViewBindings.findChildViewById<ImageView>(view, R.id.ivExpand)
                            if (image != null) {
                                missingId = R.id.ivSelected
                                val extraView =
                                    ViewBindings.findChildViewById<ImageView>(view, R.id.ivSelected)
                                if (extraView != null) {
                                    missingId = R.id.tvRadioItem
                                    val title =
                                        ViewBindings.findChildViewById<TextView>(view, R.id.tvRadioItem)
                                    if (title != null) {
                                        // The root of profile_radio_item must be a LinearLayout,
                                        // or this cast throws.
                                        return ItemViewHolder.RadioViewHolder(
                                            MultiLayoutBinding(
                                                view as LinearLayout,
                                                rootLayout,
                                                card,
                                                extra,
                                                image,
                                                extraView,
                                                title
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }

            else -> ItemViewHolder.EmptyViewHolder(View(parent.context))
        }
    }

    override fun getItemCount() = items.size

    abstract class ItemViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        abstract fun bind(item: RadioStation, listener: Listener?, position: Int)
        /**
         * Returns the collapse icon for an expanded row and the expand icon otherwise.
         */
        fun iconFor(expanded: Boolean) = ContextCompat.getDrawable(
            itemView.context,
            if (expanded) R.drawable.ic_collapse else R.drawable.ic_expand
        )

        /**
         * Selected rows use white_two and all others white.
         */
        fun colorFor(selected: Boolean) =
            itemView.context.getColor(if (selected) R.color.white_two else R.color.white)

        /**
         * Placeholder for unknown view types; binding does nothing.
         */
        class EmptyViewHolder(view: View) : ItemViewHolder(view) {
            override fun bind(item: RadioStation, listener: Listener?, position: Int) = Unit
        }

        class RegionViewHolder(val binding: ProfileRegionItemBinding) :
            ItemViewHolder(binding.root) {
            override fun bind(item: RadioStation, listener: Listener?, position: Int) {
                // If the item is not a Region, the text and the click handler are left as they
                // were, but the icon and title visibility below still follow item.expanded.
                val region = (item as? RadioStation.Region)?.data
                region?.run {
                    binding.tvRadioItem.text = name
                    binding.tvRadioItemBold.text = name
                    binding.container.setOnClickListener(SearchClickListener(0, listener, this))
                }
                binding.ivExpand.setImageDrawable(iconFor(item.expanded))
                // Only one title is visible: the regular title when collapsed and the bold title
                // when expanded.
                binding.tvRadioItem.isVisible = item.expanded.not()
                binding.tvRadioItemBold.isVisible = item.expanded
            }
        }

        class SubItemViewHolder(val binding: ProfileRadioSubItemBinding) :
            ItemViewHolder(binding.root) {
            override fun bind(item: RadioStation, listener: Listener?, position: Int) {
                // For an item that is not Local, nothing is bound, so a recycled view keeps its
                // previous content.
                val localStation = (item as? RadioStation.Local)?.data
                localStation?.run {
                    binding.tvRadioItem.text = name
                    binding.container.setOnClickListener(
                        SwitchClickListener(
                            0,
                            listener,
                            this
                        )
                    )
                    // Background and tick both follow item.selected, so they stay in step.
                    binding.container.setBackgroundColor(colorFor(item.selected))
                    binding.ivSelected.isVisible = item.selected
                }
            }
        }

        class RadioViewHolder(val binding: MultiLayoutBinding) :
            ItemViewHolder(binding.container as LinearLayout) {
            override fun bind(item: RadioStation, listener: Listener?, position: Int) {
                // Items that are not Stations leave the view untouched.
                if (item is RadioStation.Station) {
                    val data = item.data
                    binding.title.text = data.name
                    val selected = item.selected
                    val expanded = item.expanded
                    val itemBinding: ProfileRadioSubItemBinding
                    // An expandable station shows its card only when expanded and puts the
                    // selection tick inside that card, while the row keeps the unselected
                    // background. A non-expandable station hides the card and the expand icon, and
                    // instead shows the tick and the selected background on the row itself.
                    if (item.expandable) {
                        itemBinding = binding.card as ProfileRadioSubItemBinding
                        itemBinding.ivSelected.isVisible = selected
                        itemBinding.root.isVisible = expanded
                        itemBinding.root.setBackgroundColor(colorFor(selected))
                        binding.image.setImageDrawable(iconFor(expanded))
                        binding.image.isVisible = true
                        (binding.extraView as ImageView).isVisible = false
                        binding.rootLayout.setBackgroundColor(colorFor(false))
                    } else {
                        itemBinding = binding.card as ProfileRadioSubItemBinding
                        itemBinding.root.isVisible = false
                        (binding.extraView as ImageView).isVisible = selected
                        binding.rootLayout.setBackgroundColor(colorFor(selected))
                        binding.image.isVisible = false
                    }
                    // The padding is reset on each bind, so the card's title has no padding inside
                    // a station row.
                    itemBinding.tvRadioItem.setPadding(0, 0, 0, 0)

                    itemBinding.ivDivider.isVisible = true
                    // The row-level divider (binding.extra) is hidden only on the first row, so
                    // position 0 has no divider and every later row has one.
                    binding.extra.isVisible = position != 0

                    itemBinding.tvRadioItem.text = data.name
                    // Tapping the card sends the station data through ButtonClickListener, while
                    // tapping the row sends the whole item through RadioStationClickListener.
                    itemBinding.root.setOnClickListener(
                        ButtonClickListener(
                            0,
                            listener,
                            data
                        )
                    )
                    binding.rootLayout.setOnClickListener(
                        RadioStationClickListener(
                            item,
                            listener,
                            data
                        )
                    )
                }
            }
        }
    }

    interface Listener {
        fun onStationIdSelected(id: String)
        fun onRegionSelected(id: String)
        fun onRegionClicked(id: String)
        fun onCountrySelected(id: String)
    }
}
