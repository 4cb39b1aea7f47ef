/*
 * Shows countries as tappable rows and gives the row whose id equals selectedId a different
 * background colour. Each tap is passed to the listener. Callers assign countries and selectedId
 * and must then ask the adapter to redraw, because neither setter refreshes any rows.
 */
package com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.country

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ProfileCountryItemBinding
import com.prisaradio.replicapp.m80.R
import app.data.entity.SettingsCountryDataEntity

class CountryAdapter : RecyclerView.Adapter<CountryAdapter.CountryViewHolder>() {

    interface CountryListener {
        fun onCountryClick(country: SettingsCountryDataEntity?)
    }

    /** The onboarding screen's form of the same listener: it is told only of real countries. */
    interface Listener : CountryListener {
        fun onCountrySelected(country: SettingsCountryDataEntity)
        /**
         * Null countries stop here, so onCountrySelected always receives a non-null value.
         */
        override fun onCountryClick(country: SettingsCountryDataEntity?) { country?.let(::onCountrySelected) }
    }

    var listener: CountryListener? = null
    var countries: List<SettingsCountryDataEntity> = emptyList()
    /**
     * Each bound row's id is compared with this value to choose its background.
     */
    var selectedId: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        return CountryViewHolder(
            ProfileCountryItemBinding.bind(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.profile_country_item, parent, false)
            )
        )
    }

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) = holder.binding.run {
        val country = countries[position]
        // The listener is read when the tap happens, so a listener assigned after binding still
        // gets taps.
        clCountryItem.setOnClickListener {
            listener?.onCountryClick(country)
        }
        // Only position 0 hides its divider, so a list of three rows shows two dividers.
        ivDivider.visibility = if (position == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // The colour is set on both branches, so a recycled row never keeps the highlight of the
        // country it showed before.
        clCountryItem.setBackgroundColor(
            holder.itemView.context.getColor(
                if (country.id == selectedId) {
                    R.color.white_two
                } else {
                    R.color.white
                }
            )
        )
        tvCountryItem.text = country.name
    }

    override fun getItemCount(): Int {
        // An empty list gives 0, the same as its size would.
        return if (countries.isNotEmpty()) {
            countries.size
        } else {
            0
        }
    }

    inner class CountryViewHolder(val binding: ProfileCountryItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
