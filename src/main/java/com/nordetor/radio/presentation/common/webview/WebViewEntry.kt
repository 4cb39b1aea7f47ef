/*
 * Parcelable entry describing the page a web screen opens: a URL plus a deep-link flag.
 */
package com.nordetor.radio.presentation.common.webview

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
sealed class WebViewEntry : Parcelable {

    @Parcelize
    data class Web(val url: String, val isDeepLink: Boolean) : WebViewEntry()
}
