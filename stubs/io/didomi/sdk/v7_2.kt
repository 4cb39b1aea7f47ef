// Stand-in for a list screen of the consent SDK (renamed q7_2, B7 and v7_2 in the code; the SDK is not
// served): its row holder, row item and row click handler, merged into the app's click listeners, are
// never reached. The handler does nothing.
package io.didomi.sdk

import android.view.View

class q7_2 {
    class a_2
}

class B7 {
    class e_2
}

object v7_2 {
    @JvmStatic fun c(holder: q7_2.a_2, item: B7.e_2, view: View?) {}
}
