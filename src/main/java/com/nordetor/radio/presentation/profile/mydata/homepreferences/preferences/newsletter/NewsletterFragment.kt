/*
 * Shows the newsletters in the view model's state as switch rows and sends each toggle back to the
 * view model. Each row is labelled by the item's name and checked by its selected flag. Its change
 * listener is a NewsletterCheckListener given this fragment and the row's position. listener
 * exposes the view model through the Listener interface, whose onItemChecked takes the item and
 * position.
 */
package com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.newsletter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.SwitchRowsAdapter
import app.databinding.PreferencesFragmentBinding
import app.newsletter.ui.NewsletterCheckListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import platforms.PlatformItem

/** The newsletters page: one switch per newsletter of the user's profile. */
class NewsletterFragment : BaseFragment<PreferencesFragmentBinding, NewsletterViewModel, List<PlatformItem>, Any>() {

    interface Listener {
        fun onItemChecked(item: PlatformItem, position: Int)
    }

    override val viewModel: NewsletterViewModel by viewModel()

    /**
     * This is always the view model, which implements Listener; the getter reads viewModel on
     * every access.
     */
    val listener: Listener? get() = viewModel

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> PreferencesFragmentBinding = PreferencesFragmentBinding::inflate

    override fun renderState(state: List<PlatformItem>) {
        binding?.rvPreferencesList?.run {
            layoutManager = LinearLayoutManager(context)
            // A new adapter is made for each state, so every emission rebuilds all rows from the
            // latest list.
            adapter = SwitchRowsAdapter(state, { it.name }, { it.selected }) { item, position -> NewsletterCheckListener(item, this@NewsletterFragment, position) }
        }
    }
}
