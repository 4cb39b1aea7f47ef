// Stand-in for internal pieces of the consent SDK (renamed in the code; the SDK is not served): their
// click handlers, merged into the app's click listeners, are never reached. They do nothing.
package io.didomi.sdk

import android.view.View

class L6 {
    class a_2
}

class R6 {
    companion object {
        @JvmStatic fun c(target: L6.a_2, data: j6_2.f_2, view: View?) {}
    }
}

class j6_2 {
    class f_2
}
