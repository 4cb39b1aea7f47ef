/*
 * Changes TritonVideoTracker's reset behaviour. Nothing is sent once the stream has loaded and
 * failed. For seekable content, empty tracking is sent only while pending and loaded. Any other
 * content falls through to the base reset.
 */
package app.listeners3

import fensavik.TritonPlayer
import triton.TritonVideoTracker

class StreamingSession : TritonVideoTracker {

    /**
     * The Int argument is only used to pick this constructor, which passes true to the base class.
     */
    constructor(player: TritonPlayer, unused: Int) : super(player, true)

    constructor(player: TritonPlayer) : super(player, false)

    override fun resetTracking(urlParams: Map<String, String>) {
        // Throws ClassCastException if flags is any other type.
        val localState = flags as app.state.ResettableFlags
        if (localState.failed && localState.loaded) {
            // Si ya se ha cargado y ha producido un error no se envía ninguna traza.
            return
        }
        when {
            // The !! throws NullPointerException if isSeekable returns null.
            isSeekable()!! -> {
                if (localState.pending && localState.loaded) {
                    sendTracking(mutableMapOf())
                }
            }
            else -> {
                super.resetTracking(urlParams)
            }
        }
    }

    /**
     * Calls the base reset with empty params directly, skipping the checks in resetTracking.
     */
    fun sendEmptyParams() {
        super.resetTracking(mutableMapOf())
    }
}
