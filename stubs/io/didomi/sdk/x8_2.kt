// Stand-in for an internal screen of the consent SDK (renamed x8_2 in the code; the SDK is not
// served): its click handlers, merged into the app's click listeners, are never reached. They do nothing.
package io.didomi.sdk

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment

class x8_2 : Fragment() {
    companion object {
        @JvmStatic fun p0(target: x8_2, button: AppCompatButton, view: View?) {}
        @JvmStatic fun q0(target: x8_2, view: View?) {}
        @JvmStatic fun r0(text: String, button: AppCompatButton, view: View?) {}
        @JvmStatic fun t0(text: String, button: AppCompatButton, view: View?) {}
    }
}
