// Stand-in for an internal screen of the consent SDK (renamed n6_2 in the code; the SDK is not served):
// a fragment whose delayed action (n6_2$e.b) moves it to a list position. The app's own screens pass kind 0
// to DelayedLiveAction, so nothing here is reached by them.
package io.didomi.sdk

import androidx.fragment.app.Fragment

open class n6_2 : Fragment() {
    var position = 0
}

object `n6_2$e` {
    @JvmStatic fun b(fragment: n6_2, index: Int) {
        fragment.position = index
    }
}
