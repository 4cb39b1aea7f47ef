// Stand-in for an internal screen of the consent SDK (renamed q6_2 in the code; the SDK is not
// served): its click handlers, merged into the app's click listeners, are never reached. They do nothing.
package io.didomi.sdk

import android.view.View
import androidx.fragment.app.Fragment

class q6_2 : Fragment() {
    companion object {
        @JvmStatic fun q0(target: q6_2, view: View?) {}
        @JvmStatic fun r0(target: x2_2, view: View?) {}
        @JvmStatic fun s0(target: io.didomi.sdk.view.ctv.DidomiTVSwitch, view: View?) {}
        @JvmStatic fun t0(target: x2_2, data: q6_2, view: View?) {}
    }
}
