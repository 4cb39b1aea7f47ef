package live

import android.content.ComponentCallbacks
import app.listeners2.PlayerController

class KoinServiceLazy(
    val callbacks: ComponentCallbacks,
) : Function0<PlayerController?> {
    /**
     * Looks up PlayerController from the scope of callbacks on every call, without caching.
     */
    override fun invoke(): PlayerController? {
        val scope = com.google.gson.internal.b_2.g(callbacks)
        return (scope.a as mx.b_2).c().a(
            null,
            PlayerController::class,
            null
        )
    }
}
