package com.nordetor.radio.presentation.typeslivescomponents.news

import android.content.Context
import android.content.Intent

/** Offers [url] as plain text to the apps that share. */
fun Context.openShareUrlActivity(url: String) {
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url)
    startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
