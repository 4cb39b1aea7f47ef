// Stand-in for a consent-SDK view class and a TV switch helper (renamed n7_2 and s7_2 in the code; the
// SDK is not served): their handlers, merged into the app's listener classes, are never reached.
package io.didomi.sdk

import android.view.View
import io.didomi.sdk.view.ctv.DidomiTVSwitch

class n7_2 {
    companion object {
        @JvmStatic fun p0(target: n7_2, view: View?) {}
    }
}

object s7_2 {
    @JvmStatic fun b(target: DidomiTVSwitch, view: View?) {}
}
