/*
 * Wraps the private youbora_infinity preferences file. saveContextId writes context_id through an
 * asynchronous apply, and a null id removes the key.
 */
package infinity

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class SessionStorage(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("youbora_infinity", Context.MODE_PRIVATE)

    fun saveContextId(contextId: String?) {
        prefs.edit { putString("context_id", contextId) }
    }
}
