package utils

import android.content.Context
import android.net.Uri
import app.ui2.UiHelpers.resourceToUri

/** The android.resource URI of a bundled resource (the car shows bundled art through it). */
fun resourceToUri(context: Context, resId: Int): Uri = context.resourceToUri(resId)
