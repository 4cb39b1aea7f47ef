// Stand-in for an internal view of the consent SDK (renamed I8 in the code; the SDK is not served): its
// click handler, merged into the app's click listeners, is never reached. It does nothing.
package io.didomi.sdk

import android.view.View

object I8 {
    @JvmStatic fun c(action: Function0<Unit>, view: View?) {}
}
