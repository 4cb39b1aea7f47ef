// Stand-in for internal pieces of the consent SDK (renamed in the code; the SDK is not served): their
// click handlers, merged into the app's click listeners, are never reached. They do nothing.
package io.didomi.sdk

import android.view.View

class x4_2

class B4 {
    companion object {
        @JvmStatic fun c(target: x4_2, data: B4, view: View?) {}
    }
}

class y4_2

class D4 {
    companion object {
        @JvmStatic fun c(target: D4, data: y4_2, view: View?) {}
    }
}
