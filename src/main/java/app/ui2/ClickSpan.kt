/*
 * Clickable text span that runs a callback on click and styles its text with an optional color,
 * fake bold, underline and a skew for italics.
 */
package app.ui2

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ClickSpan(
    private val textColor: Int? = null,
    private val onClick: () -> Unit,
    private val bold: Boolean,
    private val underline: Boolean = true,
    private val italic: Boolean = false,
) : ClickableSpan() {

    override fun onClick(widget: View) {
        onClick.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        // The base call applies the link color and underline first, so a null textColor keeps the
        // link color.
        super.updateDrawState(ds)
        ds.isFakeBoldText = bold
        ds.isUnderlineText = underline
        textColor?.let { ds.color = it }

        if (italic) {
            ds.textSkewX = -0.25f
        }
    }

}
