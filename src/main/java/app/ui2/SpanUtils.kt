/*
 * Builds spannable text with click targets. One helper appends an icon with an optional click
 * action, and the others put ClickSpan links on named parts of a string.
 */
package app.ui2

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan

object SpanUtils {

    fun CharSequence.appendIconWithClick(
        drawable: Drawable?,
        onClick: (() -> Unit)?,
    ): SpannableStringBuilder {
        val spannable = SpannableStringBuilder(this)

        // Add space to text for placing image
        val spaces = "     "
        // The icon and click span cover only the fourth of these five spaces. For "Hi" the text
        // grows to seven chars and the spans cover index 5 only.
        spannable.append(spaces)

        val imageSpan = drawable?.let { d ->
            d.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)
            ImageSpan(d, ImageSpan.ALIGN_BASELINE)
        }

        spannable.setSpan(
            imageSpan,
            spannable.length - 2,
            spannable.length - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        onClick?.let {
            spannable.setSpan(
                ClickSpan(onClick = { it() }, bold = false, underline = false),
                spannable.length - 2,
                spannable.length - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    /** A link on [link], or on the whole text when it is null. */
    fun createLinkPair(
        link: String? = null,
        action: () -> Unit,
    ): Pair<String?, () -> Unit> = Pair(link, action)

    fun linkifyText(
        rawText: String,
        linksList: Array<out Pair<String?, () -> Unit>>,
        colorText: Int? = null,
    ): SpannableString = rawText.linkifyText(arrayOf(*linksList), colorText)

    fun String.linkifyText(
        links: Array<Pair<String?, () -> Unit>>,
        textColor: Int? = null,
        bold: Boolean = false,
        underline: Boolean = false,
    ): SpannableString {
        val spannable = SpannableString(this)
        // Only the first occurrence of each link text gets a span. A text that is not found is
        // skipped, and a null text spans the whole string. Example: in "Read terms" the link
        // "terms" spans 5 to 10.
        links.forEach { (linkText, onClick) ->
            val startIndex = linkText?.let { spannable.indexOf(it) } ?: 0
            if (startIndex < 0) return@forEach
            val endIndex = startIndex + (linkText?.length ?: spannable.length)
            spannable.setSpan(
                ClickSpan(textColor, onClick, bold, underline),
                startIndex,
                endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }
}
