package helper

import android.content.Context
import java.net.HttpURLConnection
import java.net.URL

class StorageHelper(val context: Context) {

    /** The Content-Length of a HEAD request, or -1 when it is unknown or the request fails. Blocking. */
    fun getRemoteFileSize(url: String): Long = try {
        (URL(url).openConnection() as HttpURLConnection).run {
            requestMethod = "HEAD"
            try {
                contentLengthLong
            } finally {
                disconnect()
            }
        }
    } catch (e: Exception) {
        -1L
    }
}
