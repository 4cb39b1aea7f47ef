/*
 * Gives any ComponentCallbacks owner a lazy Koin lookup of PlayerController.
 */
package app.inject2

import android.content.ComponentCallbacks
import app.listeners2.PlayerController
import org.koin.android.ext.android.inject

fun ComponentCallbacks.componentInject() = inject<PlayerController>()
