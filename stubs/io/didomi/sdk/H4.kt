// Stand-in for a consent-SDK view class (renamed H4 in the code; the SDK is not served): its click
// handler, merged into the app's listener classes, is never reached. It does nothing.
package io.didomi.sdk

import android.view.View

class H4 {
    companion object {
        @JvmStatic fun p0(target: H4, view: View?) {}
    }
}
