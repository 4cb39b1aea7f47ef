// Stand-in for a consent-SDK view class and its click helper (renamed F1 and m6_2 in the code; the SDK is
// not served): the handler, merged into the app's listener classes, is never reached. It does nothing.
package io.didomi.sdk

import android.view.View

class F1

object m6_2 {
    @JvmStatic fun b(target: F1, view: View?) {}
}
