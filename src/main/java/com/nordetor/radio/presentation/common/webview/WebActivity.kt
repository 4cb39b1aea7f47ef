package com.nordetor.radio.presentation.common.webview

/** The in-app web page activity, under the name its click handlers use. */
typealias WebActivity = WebViewExternActivity
