/*
 * Crops a bitmap to a circle whose diameter is the shorter side, keeping the centre: a filled
 * circle is drawn first, then SRC_IN draws the source so only pixels under the circle remain.
 */
package transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import imaging.BitmapPool
import kotlin.math.min

class CircleCrop: Transformation
{
   @JvmField
   val key = CircleCrop::class.java.name

   override fun transform(w_: Bitmap, pool_: BitmapPool): Any
   {
      val b = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
      val s = min(w_.width, w_.height).toFloat()
      val r = s / 2f
      val c = w_.config ?: Bitmap.Config.ARGB_8888
      val t = Bitmap.createBitmap(s.toInt(), s.toInt(), c)
      val n = Canvas(t)
      n.drawCircle(r, r, r, b)
      b.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
      // The offsets centre the source: a 200x100 bitmap gives r 50 and a left offset of -50,
      // keeping columns 50 to 150.
      n.drawBitmap(w_, r - (w_.width / 2f), r - (w_.height / 2f), b)
      return t
   }
   
   override fun getKey() = key
   override fun equals(other_: Any?) = other_ is CircleCrop
   override fun hashCode() = CircleCrop::class.java.hashCode()
}
