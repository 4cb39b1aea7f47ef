// Stand-in for a purposes screen of the consent SDK (renamed o4_2 in the code; the SDK is not
// served): its click handlers, merged into the app's click listeners, are never reached. They do nothing.
package io.didomi.sdk

import android.view.View
import androidx.fragment.app.Fragment
import io.didomi.sdk.models.InternalPurpose

class o4_2 : Fragment() {
    companion object {
        @JvmStatic fun q0(target: o4_2, view: View?) {}
        @JvmStatic fun r0(target: o4_2, view: View?) {}
        @JvmStatic fun p0(target: o4_2, purpose: InternalPurpose, view: View?) {}
        @JvmStatic fun s0(target: o4_2, purpose: InternalPurpose, view: View?) {}
    }
}
