// Stand-in for an internal screen of the consent SDK (renamed G8 in the code; the SDK is not served):
// its click handler, merged into the app's click listeners, is never reached. It does nothing.
package io.didomi.sdk

import android.view.View
import androidx.fragment.app.Fragment

class G8 : Fragment() {
    companion object {
        @JvmStatic fun s0(target: G8, view: View?) {}
    }
}
