// Stand-in for the consent SDK's TV preferences screen (not served): its click handlers, merged into
// the app's click listeners, are never reached here. They do nothing.
package io.didomi.sdk.preferences.ctv

import android.view.View
import androidx.appcompat.app.AppCompatActivity

class TVPreferencesDialogActivity : AppCompatActivity() {
    companion object {
        @JvmStatic fun s(target: TVPreferencesDialogActivity, view: View?) {}
        @JvmStatic fun z(target: TVPreferencesDialogActivity, view: View?) {}
        @JvmStatic fun A(target: TVPreferencesDialogActivity, view: View?) {}
    }
}
