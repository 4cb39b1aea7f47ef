package com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.notifications

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.databinding.PreferencesFragmentBinding
import app.databinding.PreferencesOptionItemBinding
import app.notifications.NotificationProfileViewEntity
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The settings page of push topics (preferences graph's notificationsFragment): one switch per topic. */
class NotificationsFragment : BaseFragment<PreferencesFragmentBinding, NotificationsViewModel, List<NotificationProfileViewEntity>, Any>() {

    override val viewModel: NotificationsViewModel by viewModel()

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> PreferencesFragmentBinding = PreferencesFragmentBinding::inflate

    override fun renderState(state: List<NotificationProfileViewEntity>) {
        binding?.rvPreferencesList?.run {
            layoutManager = LinearLayoutManager(context)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = state.size
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(PreferencesOptionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).root) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val item = state[position]
                    with(PreferencesOptionItemBinding.bind(holder.itemView)) {
                        tvPreferenceItem.text = item.name
                        swWifiConection.setOnCheckedChangeListener(null)
                        swWifiConection.isChecked = item.isChecked
                        swWifiConection.setOnCheckedChangeListener { _, checked -> viewModel.onTopicChanged(item, checked) }
                    }
                }
            }
        }
    }
}
