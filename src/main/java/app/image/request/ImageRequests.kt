/*
 * Decides whether an image request may load at a size other than the exact target size. It also
 * picks a drawable from a direct drawable, then a resource ID, then a fallback, in that order.
 */
package app.image.request

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import image.request.ImageRequest
import image.request.RequestDefaults
import image.request.Scale
import image.size.DefaultSizeResolver
import image.size.ViewSizeResolver
import image.target.ViewTarget
import resources.DrawableResources

internal val defaults = RequestDefaults(0)

internal fun ImageRequest.allowsInexactSize(): Boolean {
    return when (scale) {
        Scale.AUTOMATIC -> {
            val startResolver = sizeResolver
            // With no explicit size and the default resolver, AUTOMATIC counts as inexact.
            if (defined.size == null && startResolver is DefaultSizeResolver) {
                true
            } else {
                // Inexact sizes are allowed when the target and the size resolver share the same ImageView.
                val requestTarget = target
                requestTarget is ViewTarget && startResolver is ViewSizeResolver &&
                    requestTarget.view is ImageView && requestTarget.view === startResolver.view
            }
        }
        Scale.EXACT -> false
        Scale.INEXACT -> true
    }
}

internal fun ImageRequest.resolveDrawable(
    startDrawable: Drawable?,
    @DrawableRes
    startResId: Int?,
    defaultDrawable: Drawable?,
): Drawable? {
    return startDrawable
        ?: if (startResId != null) {
            when (startResId) {
                // An ID of 0 means no drawable and returns null without reaching defaultDrawable;
                // a nonzero ID that does not resolve throws IllegalStateException.
                0 -> null
                else -> {
                    DrawableResources.getDrawable(context, startResId)
                        ?: error("Invalid resource ID: $startResId")
                }
            }
        } else {
            defaultDrawable
        }
}
