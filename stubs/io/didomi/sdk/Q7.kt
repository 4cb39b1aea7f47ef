// Stand-in for internal pieces of the consent SDK (renamed in the code; the SDK is not served): their
// click handlers, merged into the app's click listeners, are never reached. They do nothing.
package io.didomi.sdk

import android.view.View

class y2_2

class Q7 {
    companion object {
        @JvmStatic fun s0(target: x2_2, view: View?) {}
    }
}

class k7_2 {
    companion object {
        @JvmStatic fun s0(target: y2_2, view: View?) {}
    }
}
