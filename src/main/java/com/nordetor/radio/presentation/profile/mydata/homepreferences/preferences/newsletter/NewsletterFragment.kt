package com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.newsletter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.databinding.PreferencesFragmentBinding
import app.databinding.PreferencesOptionItemBinding
import app.newsletter.ui.NewsletterCheckListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import platforms.PlatformItem

/** The newsletters page: one switch per newsletter of the user's profile. */
class NewsletterFragment : BaseFragment<PreferencesFragmentBinding, NewsletterViewModel, List<PlatformItem>, Any>() {

    interface Listener {
        fun onItemChecked(item: PlatformItem, position: Int)
    }

    override val viewModel: NewsletterViewModel by viewModel()

    val listener: Listener? get() = viewModel

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> PreferencesFragmentBinding = PreferencesFragmentBinding::inflate

    override fun renderState(state: List<PlatformItem>) {
        binding?.rvPreferencesList?.run {
            layoutManager = LinearLayoutManager(context)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = state.size
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(PreferencesOptionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).root) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    with(PreferencesOptionItemBinding.bind(holder.itemView)) {
                        tvPreferenceItem.text = state[position].name
                        swWifiConection.setOnCheckedChangeListener(null)
                        swWifiConection.isChecked = state[position].selected
                        swWifiConection.setOnCheckedChangeListener(NewsletterCheckListener(state[position], this@NewsletterFragment, position))
                    }
                }
            }
        }
    }
}
