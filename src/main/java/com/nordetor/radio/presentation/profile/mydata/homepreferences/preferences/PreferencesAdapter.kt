/*
 * Shows each PersonalDataItem as a row with a title and an optional switch, and reports switch
 * toggles and row taps to one OnPreferenceListener, keyed by the item's PreferenceOption. The
 * listener has to be assigned before any row is bound, because every bind installs callbacks that
 * read it.
 */
package com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PreferencesOptionItemBinding
import com.google.android.gms.internal.ads.xl2
import model.PersonalDataItem
import model.PreferenceOption

class PreferencesAdapter(private val items: List<PersonalDataItem>) :
		RecyclerView.Adapter<PreferencesAdapter.PreferenceViewHolder>() {

	lateinit var listener: OnPreferenceListener

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreferenceViewHolder {
		return PreferenceViewHolder(
			PreferencesOptionItemBinding.inflate(
				LayoutInflater.from(parent.context),
				parent,
				false
			)
		)
	}

	override fun onBindViewHolder(holder: PreferenceViewHolder, position: Int) {
		with(holder) {
			val item = items[position]
			binding.tvPreferenceItem.text = item.title
			binding.swWifiConection.apply {
				xl2.b(this)
				isVisible = item.showSwitch
				// The old callback is removed before isChecked is set. This stops a recycled view
				// from firing the previous row's callback, and stops this programmatic state
				// change from being reported as a user change.
				setOnCheckedChangeListener(null)
				isChecked = item.switchState
				setOnCheckedChangeListener { _, checked ->
					listener.onSwitchChanged(item.type, checked)
				}
			}
			// The whole row is clickable for every item, switch rows included, so taps on those
			// rows reach onItemClick too.
			binding.clPreferenceItem.setOnClickListener{
				listener.onItemClick( item.type)
			}
		}
	}

	override fun getItemCount(): Int = items.size

	inner class PreferenceViewHolder(val binding: PreferencesOptionItemBinding) :
		RecyclerView.ViewHolder(binding.root)

	interface OnPreferenceListener {
		fun onSwitchChanged(preferenceOption: PreferenceOption, checked: Boolean)
		fun onItemClick(preferenceOption: PreferenceOption)
	}
}
