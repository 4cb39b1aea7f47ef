/*
 * Loads URLs or Base64 text into ImageViews with Coil, optionally rounding the view's corners.
 */
package images

import android.widget.ImageView
import coil.load

fun loadRoundedImage(imgView: ImageView, url: String, ratio: Float) {
    imgView.load(url) {
        // The outline is set only on a successful load, so a failed load stays unclipped.
        listener(onSuccess = { _, _ ->
            imgView.run {
                outlineProvider = RoundedOutlineProvider(ratio)
                clipToOutline = true
            }
        })
    }
}

fun setBase64Image(view: ImageView, base64: String) {
    view.post {
        view.load(base64)
    }
}
