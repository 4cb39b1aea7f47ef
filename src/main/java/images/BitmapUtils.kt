/*
 * Helpers for bitmaps: download and decode one from a URL over a connection wrapped by Firebase
 * Performance, rotate one by an angle, and encode one as single-line JPEG Base64 text.
 */
package images

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.Base64
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

fun downloadBitmap(src: String): Bitmap? {
   // Any exception from URL parsing, connecting or reading is caught and turned into null, and
   // decodeStream also returns null for data it cannot decode.
   return runCatching {
   val url =  URL(src)
   val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection?
   try {
      connection?.doInput = true
      connection?.connect()
      connection?.let { it.inputStream.use { stream -> BitmapFactory.decodeStream(stream) } }
   } finally {
      (connection as? HttpURLConnection)?.disconnect()
   }
   }.getOrNull()
}

fun rotateBitmap(bitmap: Bitmap, angle: Float): Bitmap {
   val matrix = Matrix().apply { postRotate(angle) }
   // Filtering is on, and a rotation by an angle other than a multiple of 90 degrees gives a
   // larger bitmap that covers the rotated bounds.
   return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
}

fun toBase64(bitmap: Bitmap, quality: Int): String {
   val stream = ByteArrayOutputStream()
   bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)

   val byteArray = stream.toByteArray()
   // NO_WRAP keeps the whole encoding on one line.
   return Base64.encodeToString(byteArray, Base64.NO_WRAP)
}
