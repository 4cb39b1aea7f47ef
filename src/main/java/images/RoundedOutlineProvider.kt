/*
 * Gives a view a rounded-rectangle outline with the given corner radius, which clips the view when
 * clipToOutline is set.
 */
package images

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RoundedOutlineProvider(private val radius: Float) : ViewOutlineProvider() {
  override fun getOutline(
    view: View?,
    outline: Outline?
  ) {
    outline?.setRoundRect(
      -radius.toInt(),
      -radius.toInt(),
      view!!.width,
      view.height,
      radius
    )
  }
}
