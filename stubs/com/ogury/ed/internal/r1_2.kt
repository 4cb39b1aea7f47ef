// Stand-in for an Ogury ad view class (renamed r1_2 in the code; the SDK is not served): its click
// handler, merged into the app's listener classes, is never reached. It does nothing.
package com.ogury.ed.internal

import android.view.View

class r1_2 {
    companion object {
        @JvmStatic fun a(target: r1_2, view: View?) {}
    }
}
