// Stand-in for an internal screen of the consent SDK (renamed t5_2 in the code; the SDK is not
// served): its click handler, merged into the app's click listeners, is never reached. It does nothing.
package io.didomi.sdk

import android.view.View
import androidx.fragment.app.Fragment

open class t5_2 : Fragment() {
    companion object {
        @JvmStatic fun r0(target: t5_2, view: View?) {}
    }
}
