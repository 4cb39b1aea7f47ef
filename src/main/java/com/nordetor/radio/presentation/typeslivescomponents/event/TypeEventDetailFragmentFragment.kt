/*
 * Shows an event's page in a web view with JavaScript on; the url comes from a Destination entry
 * under "entryArg", and the back button gets its own click handler.
 */
package com.nordetor.radio.presentation.typeslivescomponents.event

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebViewClient
import app.base.BaseFragment
import app.databinding.TypeEventDetailFragmentBinding
import app.linkdialog.LinkDialogClickHandler
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Event detail: the event's page (the entry's url) in a web view; back leaves the screen. */
class TypeEventDetailFragmentFragment :
    BaseFragment<TypeEventDetailFragmentBinding, EventViewModel, Any, Any>() {

    override val viewModel: EventViewModel by viewModel()

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> TypeEventDetailFragmentBinding =
        TypeEventDetailFragmentBinding::inflate

    @SuppressLint("SetJavaScriptEnabled")
    override fun setupView() {
        // Null when the argument is missing; the web view then stays blank.
        val entry = arguments?.getParcelable<TypeEventDetailFragmentViewEntry>("entryArg")
        binding?.webViewEvent?.apply {
            settings.javaScriptEnabled = true
            // With a WebViewClient set, links open inside this web view instead of leaving for an
            // external browser.
            webViewClient = WebViewClient()
            (entry as? TypeEventDetailFragmentViewEntry.Destination)?.let { loadUrl(it.url) }
        }
    }

    override fun setupListeners() {
        binding?.ivEventBack?.setOnClickListener(LinkDialogClickHandler(this, 2))
    }
}
