/*
 * Static Java entry points that forward to ContextCompat, grouped into nested classes by purpose.
 */
package compat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;

/** The support library's context helpers under the names the callers use. */
public final class ActivityLauncher {
    public static final Object lock = new Object();

    public static final class Colors {
        public static int getColor(Context context, int id) {
            // Returns the resolved color value, not the resource id.
            return ContextCompat.getColor(context, id);
        }
    }

    public static final class Starter {
        public static void startActivity(Context context, Intent intent, Bundle options) {
            // Options may be null, as ContextCompat accepts.
            ContextCompat.startActivity(context, intent, options);
        }
    }
}
