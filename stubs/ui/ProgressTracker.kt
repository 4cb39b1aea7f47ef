// Stand-in for the stream-analytics SDK's chronometer (not served): the time since it was last
// (re)started, or -1 before that.
package ui

import android.os.SystemClock

class ProgressTracker {
    private var startedAt: Long? = null

    fun getElapsed(): Long = startedAt?.let { SystemClock.elapsedRealtime() - it } ?: -1

    fun restart() { startedAt = SystemClock.elapsedRealtime() }
}
