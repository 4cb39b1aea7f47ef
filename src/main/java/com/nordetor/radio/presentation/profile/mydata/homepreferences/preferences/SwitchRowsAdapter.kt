/*
 * Shows a list of items as rows of a label and a switch. The caller passes functions that give
 * each item's text, its checked state and its change listener. onCreateViewHolder only inflates
 * the row layout, and onBindViewHolder binds that layout again from the holder's view each time a
 * row is bound.
 */
package com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PreferencesOptionItemBinding

/** One settings row with a switch per item (newsletters, notification topics). */
class SwitchRowsAdapter<T>(
    private val items: List<T>,
    private val name: (T) -> String?,
    private val checked: (T) -> Boolean,
    private val onChecked: (T, Int) -> CompoundButton.OnCheckedChangeListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(PreferencesOptionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).root) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = with(PreferencesOptionItemBinding.bind(holder.itemView)) {
        val item = items[position]
        tvPreferenceItem.text = name(item)
        // The listener is cleared before setting isChecked. Otherwise, setting the state of a
        // recycled row would fire the listener of the item it showed before, or this item's own,
        // as if the user had toggled it.
        swWifiConection.setOnCheckedChangeListener(null)
        swWifiConection.isChecked = checked(item)
        // The listener is built for each bind from the item and its position, so a later toggle
        // reports the item this row shows now.
        swWifiConection.setOnCheckedChangeListener(onChecked(item, position))
    }
}
