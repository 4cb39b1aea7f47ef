/*
 * Coil target that passes a successfully loaded image to the callback as a Bitmap; start and error
 * events do nothing.
 */
package app.player.notification

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import coil.target.Target

class BitmapDrawableTarget(private val callback: (Bitmap) -> Unit) : Target {
    override fun onStart(placeholder: Drawable?) { }

    override fun onSuccess(result: Drawable) {
        // The cast throws if Coil delivers a drawable that is not a BitmapDrawable.
        val bitmap = (result as BitmapDrawable).bitmap
        callback.invoke(bitmap)
    }

    override fun onError(error: Drawable?) { }
}
