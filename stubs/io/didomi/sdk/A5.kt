// Stand-in for a purpose-list screen of the consent SDK and its row item (renamed A5 and U3 in the
// code; the SDK is not served): the click handler merged into the app's listener is never reached. It does nothing.
package io.didomi.sdk

import android.view.View

class U3

class A5 {
    companion object {
        @JvmStatic fun d(target: A5, item: U3, view: View?) {}
    }
}
