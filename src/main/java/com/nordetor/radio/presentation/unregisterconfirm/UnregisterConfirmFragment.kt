/*
 * Starts the deletion confirmation from the data URI of the intent that opened the host activity
 * and shows whether it went through. The help text becomes a link. The view model answers with an
 * UnregisterState, shown as a done or an error message, and with a URL string as a transition,
 * opened by an ACTION_VIEW intent.
 */
package com.nordetor.radio.presentation.unregisterconfirm

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseFragment
import app.databinding.UnregisterConfirmFragmentBinding
import app.ui2.SpanUtils
import app.unregister.OpenHyperlinkAction
import com.nordetor.radio.presentation.profile.mydata.personaldata.unregister.UnregisterState
import com.prisaradio.replicapp.m80.R
import org.koin.androidx.viewmodel.ext.android.getViewModel

/** Confirms the deletion the activity's link asks for and shows the outcome, with a help link. */
class UnregisterConfirmFragment :
    BaseFragment<UnregisterConfirmFragmentBinding, UnregisterConfirmViewModel, UnregisterState, String>() {

    /**
     * Created on first use without locking, which assumes access only from the main thread.
     */
    override val viewModel: UnregisterConfirmViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(clazz = UnregisterConfirmViewModel::class)
    }

    val hyperlink: String get() = getString(R.string.unregister_confirm_help_url)

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> UnregisterConfirmFragmentBinding =
        UnregisterConfirmFragmentBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation, so recreating the screen does not send the link's confirmation
        // again.
        if (savedInstanceState == null) activity?.intent?.data?.let { viewModel.evaluateUri(it) }
    }

    override fun setupListeners() {
        val link = getString(R.string.unregister_confirm_help)
        // The whole help text is one link, handled by OpenHyperlinkAction.
        binding?.tvHelp?.text = with(SpanUtils) {
            link.linkifyText(arrayOf(createLinkPair(link, OpenHyperlinkAction(this@UnregisterConfirmFragment))), textColor = Color.BLACK)
        }
        // Without LinkMovementMethod the link spans would not receive taps.
        binding?.tvHelp?.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun renderState(state: UnregisterState) {
        // Any state other than EmailSent shows the error message.
        binding?.tvMessage?.setText(if (state is UnregisterState.EmailSent) R.string.unregister_confirm_done else R.string.unregister_confirm_error)
    }

    override fun handleTransition(transition: String) {
        // The transition is the URL to open.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(transition)))
    }
}
