// Stand-in for the consent SDK's TV switch view (not served): the app never shows it, so the click
// handler merged into the app's listeners is never reached. It does nothing.
package io.didomi.sdk.view.ctv

import android.content.Context
import android.view.View
import android.widget.FrameLayout

class DidomiTVSwitch(context: Context) : FrameLayout(context) {
    companion object {
        @JvmStatic fun b(target: DidomiTVSwitch, view: View?) {}
    }
}
