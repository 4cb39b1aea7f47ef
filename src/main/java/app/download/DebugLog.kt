/*
 * Sends debug messages to the Android log under the manager's tag, but only while level is DEBUG.
 */
package app.download

import android.util.Log

internal object DebugLog {
    internal enum class LogLevel {
        DEBUG, RELEASE
    }

    var level = LogLevel.RELEASE

    @JvmStatic
    fun log(msg: String) {
        if (level == LogLevel.DEBUG) {
            Log.d(SERDownloadManager.TAG, msg)
        }
    }
}
