// Stand-in for an internal TV-switch helper of the consent SDK (renamed m6_2 in the code; the SDK is not
// served): its deferred switch action, merged into the app's runnables, is never reached. It does nothing.
package io.didomi.sdk

import io.didomi.sdk.view.ctv.DidomiTVSwitch

object m6_2 {
    @JvmStatic fun c(view: DidomiTVSwitch) {}
}
