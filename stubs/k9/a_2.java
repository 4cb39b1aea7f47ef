// Stand-in for the Apple MusicKit SDK (not served): writes one value to its token store.
package k9;

import android.content.SharedPreferences;

public final class a_2 {
    public static void b(SharedPreferences preferences, String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
