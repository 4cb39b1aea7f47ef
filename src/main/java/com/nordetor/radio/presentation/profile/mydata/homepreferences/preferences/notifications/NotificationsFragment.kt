/*
 * Shows the notification topics in the view model's state as switch rows. Each row is labelled by
 * the topic's name and checked by its isChecked flag, and each toggle is sent with its new value
 * to onTopicChanged. The row position is not used, because the item itself identifies the topic.
 */
package com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.notifications

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.SwitchRowsAdapter
import app.databinding.PreferencesFragmentBinding
import app.notifications.NotificationProfileViewEntity
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The settings page of push topics (preferences graph's notificationsFragment): one switch per topic. */
class NotificationsFragment : BaseFragment<PreferencesFragmentBinding, NotificationsViewModel, List<NotificationProfileViewEntity>, Any>() {

    override val viewModel: NotificationsViewModel by viewModel()

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> PreferencesFragmentBinding = PreferencesFragmentBinding::inflate

    override fun renderState(state: List<NotificationProfileViewEntity>) {
        binding?.rvPreferencesList?.run {
            layoutManager = LinearLayoutManager(context)
            // Built anew for each state, so all rows are rebound from the latest list.
            adapter = SwitchRowsAdapter(state, { it.name }, { it.isChecked }) { item, _ ->
                CompoundButton.OnCheckedChangeListener { _, checked -> viewModel.onTopicChanged(item, checked) }
            }
        }
    }
}
