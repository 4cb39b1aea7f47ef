// Stand-in for the audience-measurement (S2S) agent, whose SDK core is not in the repo nor
// served: it keeps the events it would send (impressions, stream play/stop/volume) in a local
// queue, with the consent flag given at creation; nothing leaves the device.
package com.cyvinex.s2s.s2sagent

import android.content.Context

fun interface StreamPositionCallback {
    fun onCallback(): Int?
}

class S2SConfig(val url: String, val mediaId: String, val optin: Boolean, val extID: String?)

class S2SAgent(
    val configUrl: String,
    val mediaId: String,
    val optin: Boolean,
    val extId: String?,
    context: Context,
) {
    constructor(configUrl: String, mediaId: String, optin: Boolean, context: Context) : this(configUrl, mediaId, optin, null, context)

    class Event(val type: String, val contentId: String?, val params: Map<String, String?>)

    val context: Context = context.applicationContext ?: context
    val events = mutableListOf<Event>()
    var extensionVersion: String? = null; private set
    private var positionCallback: StreamPositionCallback? = null
    private var playing: Event? = null

    fun setStreamPositionCallback(callback: StreamPositionCallback) { positionCallback = callback }

    fun setExtensionVersion(version: String) { extensionVersion = version }

    fun impression(contentId: String, params: Map<String, String>) = add(Event("impression", contentId, params))

    fun playStreamOnDemand(contentId: String, streamId: String, options: Map<String, String>, customParams: Map<String, String>?) =
        play(Event("playOnDemand", contentId, options + (customParams ?: emptyMap()) + ("stream" to streamId) + position()))

    fun playStreamLive(contentId: String, streamStart: String?, liveOffset: Int, streamId: String, options: Map<String, String>, customParams: Map<String, String>?) =
        play(Event("playLive", contentId, options + (customParams ?: emptyMap()) + mapOf("stream" to streamId, "streamStart" to streamStart, "offset" to liveOffset.toString()) + position()))

    @JvmOverloads
    fun stop(positionMillis: Long? = null) {
        val current = playing ?: return
        playing = null
        add(Event("stop", current.contentId, mapOf("position" to (positionMillis?.toString() ?: position().second))))
    }

    fun volume(volume: String) = add(Event("volume", playing?.contentId, mapOf("volume" to volume)))

    /** Drops what was kept and not yet sent. */
    fun flushEventStorage() = synchronized(events) { events.clear() }

    private fun play(event: Event) {
        playing = event
        add(event)
    }

    private fun position() = "position" to positionCallback?.onCallback()?.toString()

    private fun add(event: Event) = synchronized(events) { events += event }
}
