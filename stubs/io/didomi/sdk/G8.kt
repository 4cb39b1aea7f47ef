// Stand-in for a consent-SDK class (renamed G8 in the code; the SDK is not served): its handlers, merged
// into the app's listener classes, are never reached. They do nothing.
package io.didomi.sdk

import android.view.View

class G8 {
    companion object {
        @JvmStatic fun p0(function: (Any?) -> Unit, value: Any?) {}
        @JvmStatic fun q0(target: G8, view: View?) {}
        @JvmStatic fun r0(function: (Any?) -> Unit, value: Any?) {}
    }
}
