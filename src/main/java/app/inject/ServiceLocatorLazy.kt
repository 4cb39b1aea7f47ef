/*
 * Each call looks up PlayerController from Koin through the given ComponentCallbacks, so nothing
 * is cached between calls.
 */
package app.inject

import android.content.ComponentCallbacks
import app.listeners2.PlayerController
import org.koin.android.ext.android.getKoin

class ServiceLocatorLazy(val callback: ComponentCallbacks) : () -> PlayerController? {
    override fun invoke(): PlayerController? = callback.getKoin().get<PlayerController>()
}
