// Stand-in for the stream-analytics SDK's timer (not served): calls its listener every intervalMs
// on the main thread, with the time since the last tick, until stopped.
package ui

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

class PositionTimer(private val listener: ProgressListener, private val intervalMs: Long) {

    fun interface ProgressListener { fun onTick(duration: Long) }

    private val handler = Handler(Looper.getMainLooper())
    private var running = false
    private var last = 0L
    private val tick = object : Runnable {
        override fun run() {
            if (!running) return
            val now = SystemClock.elapsedRealtime()
            listener.onTick(now - last)
            last = now
            handler.postDelayed(this, intervalMs)
        }
    }

    fun start() {
        if (running) return
        running = true
        last = SystemClock.elapsedRealtime()
        handler.postDelayed(tick, intervalMs)
    }

    fun stop() {
        running = false
        handler.removeCallbacks(tick)
    }
}
