// Stand-in for the consent SDK's preferences screen (not served), whose click handlers the app's merged
// listeners name; the preferences here are a dialog (Didomi.showPreferences), so they do nothing.
package io.didomi.sdk;

import android.view.View;

public class x5_2 {
    public static void p0(x5_2 target, View view) {}
    public static void r0(x5_2 target, View view) {}
}
