/*
 * Supplies AppleMusicPlayer's coroutine context: the main dispatcher combined with the player's
 * keepAliveJob, so every coroutine the player launches runs on the main thread.
 */
package app.players.applemusic

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

class AppleMusicServiceLazy(val service: AppleMusicPlayer) : () -> CoroutineContext {
    override fun invoke(): CoroutineContext {
        return Dispatchers.Main + service.keepAliveJob
    }
}
