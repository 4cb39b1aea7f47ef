// Stand-in for the Apple MusicKit SDK (not served): its token store, kept in the app's own preferences.
package p6;

import android.content.Context;
import android.content.SharedPreferences;

public final class b_2 {
    /** The shared instance. */
    public static b_2 b;
    /** Where the developer and user tokens are kept. */
    public final SharedPreferences a;

    public b_2(Context context) {
        a = context.getSharedPreferences("music_sdk_tokens", Context.MODE_PRIVATE);
    }
}
