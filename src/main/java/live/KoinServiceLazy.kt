/*
 * A function that resolves a PlayerController from the Koin container, reached through the given
 * component callbacks, each time it is invoked.
 */
package live

import android.content.ComponentCallbacks
import app.listeners2.PlayerController
import org.koin.android.ext.android.getKoin

class KoinServiceLazy(
    val callbacks: ComponentCallbacks,
) : Function0<PlayerController?> {
    override fun invoke(): PlayerController? {
        return callbacks.getKoin().get<PlayerController>()
    }
}
