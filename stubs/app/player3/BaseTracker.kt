// Stand-in for the stream-analytics SDK's player adapters (not served). A view goes start → join
// (first resume) → pause/resume, buffer, seek → stop; the state is kept in flags (enabled started,
// loaded joined, cached buffering, dirty seeking, failed error, pending finished, ready running)
// and each event is logged, not sent.
package app.player3

import app.state.Flags
import app.state.ResettableFlags
import tracking.AnalyticsSession
import ui.Logger

open class BaseTracker<T>(@JvmField var player: T?) {
    @JvmField val flags: Flags = ResettableFlags()
    var session: AnalyticsSession? = null
    private var paused = false

    open fun getResource(): String? = null
    open fun getTitle(): String? = null
    open fun getPlayerName(): String = ""
    open fun getPlayerVersion(): String = ""
    open fun getDuration(): Double? = null
    open fun getCurrentPosition(): Double? = null
    open fun getFullTitle(): String? = getTitle()
    open fun isSeekable(): Boolean? = null
    open fun attachListeners() {}

    open fun startTracking(params: Map<String, String>) = event("start", params)

    open fun stopTracking(params: Map<String, String>) {
        (flags as ResettableFlags).pending = true
        flags.ready = false
    }

    /** Ends the view: the stop is sent if it started, and the state is cleared. */
    open fun resetTracking(params: Map<String, String>) {
        if (flags.enabled) sendTracking(params)
        flags.reset()
        paused = false
    }

    fun sendTracking(params: Map<String, String>) = event("stop", params)

    fun connect() = event("init")

    fun start() {
        if (flags.enabled) return
        flags.enabled = true
        (flags as ResettableFlags).ready = true
        startTracking(emptyMap())
    }

    fun stop() {
        if (!flags.enabled) return
        stopTracking(emptyMap())
        resetTracking(emptyMap())
    }

    fun pause() {
        if (flags.loaded && !paused) { paused = true; event("pause") }
    }

    fun resume() {
        if (!flags.enabled) return
        if (!flags.loaded) { flags.loaded = true; event("join") }
        if (paused) { paused = false; event("resume") }
        if (flags.dirty) { flags.dirty = false; event("seekEnd") }
    }

    fun startBuffering() { if (flags.loaded && !flags.cached) { flags.cached = true; event("bufferBegin") } }

    fun endBuffering() { flags.cached = false }

    fun sendBufferEnd() = event("bufferEnd")

    fun sendEvent(params: HashMap<String, String>, seek: Boolean) {
        if (seek && flags.loaded) flags.dirty = true
        event(if (seek) "seekBegin" else "event", params)
    }

    fun reportError(code: String) {
        flags.failed = true
        event("error", mapOf("errorCode" to code))
    }

    fun clearAds() = event("clearAds")

    // The video screen's names for the same events, and for the ad break of an ad tracker.
    val plugin get() = session
    fun fireStart() = start()
    fun firePause(params: Map<String, String>) = pause()
    fun fireResume() = resume()
    fun fireStop(params: Map<String, String>) { if (flags.enabled) { stopTracking(params); resetTracking(params) } }
    fun fireAdBreakStart() = event("adBreakStart")
    fun fireAdBreakStop() = event("adBreakStop")
    fun fireClick() = event("click")

    private fun event(name: String, params: Map<String, String> = emptyMap()) =
        Logger.log("${javaClass.simpleName} $name $params")
}

open class BaseVideoTracker<T>(player: T?) : BaseTracker<T>(player)
