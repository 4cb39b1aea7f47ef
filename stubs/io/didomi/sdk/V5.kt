// Stand-in for a TV switch helper of the consent SDK (renamed V5 in the code; the SDK is not served):
// its handlers, merged into the app's classes, are never reached. They do nothing.
package io.didomi.sdk

import android.view.View
import io.didomi.sdk.view.ctv.DidomiTVSwitch

object V5 {
    @JvmStatic fun b(target: DidomiTVSwitch, view: View?) {}
    @JvmStatic fun c(target: DidomiTVSwitch) {}
}
