package com.nordetor.radio.presentation.views.edittext

import android.graphics.drawable.Drawable
import android.widget.ImageView

/** Sets a field icon as the image's background, the layer EditTextView.tintBackground tints. */
fun EditTextView.Companion.setIcon(element: ImageView, drawable: Drawable?) {
    element.background = drawable
}
