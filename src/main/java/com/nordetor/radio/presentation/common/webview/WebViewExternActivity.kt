/*
 * Shows a web page inside a WebView, taken from the WebViewEntry.Web parcelable under the
 * "entryArg" extra. onPreSetup sets up the WebView with JavaScript and overview mode. It then
 * shows the progress bar and loads the URL, and for deep links it sends a "click_alerta" analytics
 * event with the URL as destination. The WebViewClient hides the bar when a page finishes.
 * onAfterSetup attaches an ActionClickHandler to the close button, back finishes the activity
 * instead of stepping through web history, and no view model is used.
 */
package com.nordetor.radio.presentation.common.webview

import analytics2.AnalyticsTracker
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.base.BaseActivity
import base.BaseViewModel
import app.clicklisteners.ActionClickHandler
import app.databinding.WebActivityBinding
import org.koin.android.ext.android.inject

class WebViewExternActivity : BaseActivity<WebActivityBinding, BaseViewModel<Any, Any>, Any, Any>() {
    /**
     * Resolved from Koin lazily on first use without locking; LazyThreadSafetyMode.NONE assumes
     * access from a single thread.
     */
    private val analyticsTracker: AnalyticsTracker by inject(mode = LazyThreadSafetyMode.NONE)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onPreSetup() {
        (binding as WebActivityBinding).apply {
            webView.apply {
                webChromeClient = WebChromeClient()
                webViewClient = object : WebViewClient() {
                    // Runs for each completed page, including later navigations inside the view,
                    // so the bar stays hidden after the first load.
                    override fun onPageFinished(view: WebView?, url: String?) { progressBar.visibility = View.GONE }
                }
                settings.apply {
                    loadWithOverviewMode = true
                    javaScriptEnabled = true
                }

                // Without an "entryArg" extra nothing loads, and the progress bar stays as the
                // layout sets it; a loaded page hides it.
                val entry: WebViewEntry.Web? =
                    intent.extras?.getParcelable("entryArg")

                entry?.let {
                    progressBar.visibility = View.VISIBLE

                    loadUrl(it.url)
                    clearCache(true)

                    // Only deep-link entries are tracked; the event type gets the current
                    // timestamp appended, as "click_alerta/<timestamp>", and the destination is
                    // the URL just loaded.
                    if (it.isDeepLink) {
                        AnalyticsTracker.sendEvent(
                            "click_alerta",
                            analyticsTracker.buildBaseParams(
                                event = "click_alerta",
                                screenName = analyticsTracker.currentScreen
                            ).apply {
                                put(
                                    "nordetor.type_of_event",
                                    "click_alerta/${
                                        AnalyticsTracker.getCurrentTimestamp()
                                    }"
                                )
                                put(
                                    "nordetor.destinoalerta",
                                    it.url
                                )
                            }
                        )
                    }
                }
            }
        }
    }

    override fun onAfterSetup() {
        (binding as WebActivityBinding).apply {
            val handler = ActionClickHandler(this@WebViewExternActivity, 0)
            closeButton.setOnClickListener(handler)
        }
    }

    /**
     * Finishes directly, so back never walks through the WebView's page history.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun getViewModel(): BaseViewModel<Any, Any>? = null

    override fun createBindingInflater(): (LayoutInflater) -> WebActivityBinding = WebActivityBinding::inflate

    companion object {
        /** Close button: leaves the page. */
        @JvmStatic
        fun onClick(activity: WebViewExternActivity) = activity.finish()
    }
}
