/*
 * Shows the unregister message chosen from the state, and a button that asks the view model to
 * send the confirmation mail. A checked subscription picks the subscribed text or the info text, a
 * sent mail picks its own text, and any other state picks the error text.
 */
package com.nordetor.radio.presentation.profile.mydata.personaldata.unregister

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment
import app.databinding.UnregisterFragmentBinding
import com.prisaradio.replicapp.m80.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/** "Derechos y bajas": a user with no subscription asks for the mail that confirms the account's deletion. */
class UnregisterFragment : BaseFragment<UnregisterFragmentBinding, UnregisterViewModel, UnregisterState, Unit>() {

    override val viewModel: UnregisterViewModel by viewModel()

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> UnregisterFragmentBinding =
        UnregisterFragmentBinding::inflate

    override fun setupListeners() {
        binding?.btnUnregister?.setOnClickListener { viewModel.sendEmail() }
    }

    override fun renderState(state: UnregisterState) {
        binding?.run {
            tvMessage.setText(when (state) {
                is UnregisterState.SubscriptionChecked ->
                    if (state.isSubscribed) R.string.unregister_subscribed else R.string.unregister_info
                is UnregisterState.EmailSent -> R.string.unregister_email_sent
                else -> R.string.unregister_error
            })
            // The state is compared with a new SubscriptionChecked(false), so the button shows
            // only when SubscriptionChecked compares by value; it is hidden after the mail is sent
            // and on error.
            btnUnregister.visibility = if (state == UnregisterState.SubscriptionChecked(false)) View.VISIBLE else View.GONE
        }
    }
}
