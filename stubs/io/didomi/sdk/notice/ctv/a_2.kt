// Stand-in for a TV notice screen of the consent SDK (renamed a_2 in the code; the SDK is not
// served): its click handlers, merged into the app's click listeners, are never reached. They do nothing.
package io.didomi.sdk.notice.ctv

import android.view.View
import android.widget.Button
import androidx.fragment.app.DialogFragment

open class a_2 : DialogFragment() {
    companion object {
        @JvmStatic fun p0(button: Button) {}
        @JvmStatic fun q0(target: a_2, view: View?) {}
        @JvmStatic fun t0(target: a_2, view: View?) {}
        @JvmStatic fun u0(target: a_2, view: View?) {}
        @JvmStatic fun v0(target: a_2, view: View?) {}
    }
}
