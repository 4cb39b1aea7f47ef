// Stand-in for an internal screen of the consent SDK (renamed t5_2 in the code; the SDK is not
// served): its click handlers, merged into the app's click listeners, are never reached. They do nothing.
package io.didomi.sdk

import android.view.View
import android.widget.Button
import io.didomi.sdk.purpose.common.model.PurposeCategory
import androidx.fragment.app.Fragment

open class t5_2 : Fragment() {
    companion object {
        @JvmStatic fun r0(target: t5_2, view: View?) {}
        @JvmStatic fun p0(target: t5_2, category: PurposeCategory, button: Button, view: View?) {}
    }
}
