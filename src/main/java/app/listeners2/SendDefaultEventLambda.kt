/*
 * Sends RadioStationsViewModel.Idle, the aliased playback.PlaybackError value, to each
 * UpdateListener it is invoked with.
 */
package app.listeners2

import playback.PlaybackError as RadioStationsViewModel

object SendDefaultEventLambda : (UpdateListener) -> Unit {
    override fun invoke(listener: UpdateListener) {
        listener.onUpdate(RadioStationsViewModel.Idle)
    }
}
