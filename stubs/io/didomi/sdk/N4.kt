// Stand-in for a notice screen of the consent SDK (renamed N4 in the code; the SDK is not served):
// its click handlers, merged into the app's click listeners, are never reached. They do nothing.
package io.didomi.sdk

import android.view.View
import androidx.fragment.app.Fragment

class N4 : Fragment() {
    companion object {
        @JvmStatic fun s0(target: N4, view: View?) {}
        @JvmStatic fun w0(target: N4, view: View?) {}
    }
}
