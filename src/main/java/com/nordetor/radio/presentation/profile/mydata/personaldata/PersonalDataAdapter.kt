/*
 * Shows a list of PersonalDataItem rows in a RecyclerView, inflating one ProfileOptionItemBinding
 * per row. onBindViewHolder reads the item at the position, sets its title, picks an icon from its
 * PreferenceOption type, attaches a PersonalDataClickListener built from this adapter and the
 * item, and shows the navigation arrow for only two types. The item list is held by reference, so
 * getItemCount follows whatever the caller does to that list.
 */
package com.nordetor.radio.presentation.profile.mydata.personaldata

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ProfileOptionItemBinding
import com.prisaradio.replicapp.m80.R
import app.profile.PersonalDataClickListener
import model.PersonalDataItem
import model.PreferenceOption

class PersonalDataAdapter(
    private val items: ArrayList<PersonalDataItem>,
) : RecyclerView.Adapter<PersonalDataAdapter.OptionViewHolder>() {
    /**
     * Nullable and never set in this class, so any code that reads it must handle null.
     */
    var listener: OnOptionClickListener? = null

    inner class OptionViewHolder : RecyclerView.ViewHolder {
        val binding : ProfileOptionItemBinding

        constructor(itemBinding: ProfileOptionItemBinding) : super(itemBinding.root) {
            this.binding = itemBinding
        }
    }

    interface OnOptionClickListener {
        fun onOptionClicked(
            item: PersonalDataItem,
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        val binding: ProfileOptionItemBinding =
            ProfileOptionItemBinding.inflate(inflater, parent, false)
        return OptionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val item: PersonalDataItem = items[position]
        val type: PreferenceOption = item.type

        holder.binding.tvProfileItem.text = item.title

        // Any type not listed here, such as ACCOUNT_DELETION, falls through to ic_username.
        @DrawableRes val icon = when (type) {
            PreferenceOption.EMAIL -> R.drawable.ic_email
            PreferenceOption.PASSWORD -> R.drawable.ic_password
            PreferenceOption.LOGOUT -> R.drawable.ic_close
            PreferenceOption.BIRTH_DATE -> R.drawable.grey
            else -> R.drawable.ic_username
        }
        holder.binding.ivProfileItem.setImageDrawable(ResourcesCompat.getDrawable(
                holder.itemView.resources,
                icon,
                null
            )
        )

        // A new listener is set on every bind, so a recycled row never keeps the previous item's
        // listener.
        holder.binding.clProfileItem.setOnClickListener(PersonalDataClickListener(this, item))

        // The arrow is VISIBLE only for PASSWORD and ACCOUNT_DELETION; INVISIBLE, unlike GONE,
        // keeps the arrow's space in the layout.
        holder.binding.ivProfileItemNav.visibility = if (((item.type != PreferenceOption.PASSWORD) && (item.type != PreferenceOption.ACCOUNT_DELETION))) View.INVISIBLE else View.VISIBLE
    }

    override fun getItemCount(): Int = items.size
}
