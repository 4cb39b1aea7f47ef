// Stand-in for the stream-analytics SDK's logger (not served): writes to logcat at or below the
// chosen level.
package ui

import android.util.Log

object Logger {
    enum class LogLevel { SILENT, ERROR, WARNING, NOTICE, DEBUG, VERBOSE }

    @JvmStatic var debugLevel = LogLevel.ERROR

    @JvmStatic fun log(message: String) { if (debugLevel >= LogLevel.DEBUG) Log.d("Tracker", message) }

    @JvmStatic fun error(message: String) { if (debugLevel >= LogLevel.ERROR) Log.e("Tracker", message) }
}
