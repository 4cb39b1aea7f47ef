// Stand-in for the consent SDK's purposes screen (not served), whose click handler and live-data observer
// the app's merged listeners name; no such screen shows here, so its click does nothing.
package io.didomi.sdk;

import android.view.View;

public class k4_2 {
    public static void r0(k4_2 target, View view) {}
    /** The SDK's live-data observer, merged into the app's: it hands the value on. */
    public static void t0(kotlin.jvm.functions.Function1<Object, kotlin.Unit> callback, Object value) { callback.invoke(value); }
}
