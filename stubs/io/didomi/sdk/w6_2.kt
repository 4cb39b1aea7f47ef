// Stand-in for two internals of the consent SDK (renamed w6_2 and u6_2 in the code; the SDK is not
// served): a notice view's item click, which the app never reaches. It does nothing.
package io.didomi.sdk

import android.view.View

class u6_2 { class b_2 }

class w6_2 {
    companion object {
        @JvmStatic fun z(target: w6_2, item: u6_2.b_2, view: View) {}
    }
}
