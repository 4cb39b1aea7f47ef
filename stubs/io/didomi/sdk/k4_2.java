package io.didomi.sdk;

import android.view.View;

/** Stand-in for a consent purposes screen of the consent SDK, which is not served: no consent UI is shown here, so its clicks do nothing. */
public class k4_2 {
    public static void r0(k4_2 target, View view) {}
    /** The SDK's live-data observer, merged into the app's: it hands the value on. */
    public static void t0(kotlin.jvm.functions.Function1<Object, kotlin.Unit> callback, Object value) { callback.invoke(value); }
}
