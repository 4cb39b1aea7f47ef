package app.listeners3

import kotlinx.coroutines.Dispatchers

class ServiceProvider(private val player: TritonMediaPlayer) : () -> Any {
    override fun invoke(): Any {
        // The + only compiles if carSessionState is a CoroutineContext. The combined context is
        // returned typed as Any.
        return Dispatchers.Main + player.carSessionState
    }
}
