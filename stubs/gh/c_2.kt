// Stand-in for the remote config client (renamed gh.* in the code), which is not served: values start
// from the defaults below, fetching answers as an offline device would (the task fails and the active
// values stay), and a test may set a value with set(key, value).
package gh

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

class c_2 internal constructor() {
    @JvmField val b: Executor = Executor { it.run() }
    internal var settings: h_2? = null
    private val values = ConcurrentHashMap(DEFAULTS)

    /** Fetch and activate. */
    fun a(): Task<Boolean> = Tasks.forException(IOException("offline"))

    /** The string under [key], "" when there is none. */
    fun d(key: String): String = values[key] ?: ""

    fun getNumber(key: String): Long = d(key).toDoubleOrNull()?.toLong() ?: 0L

    fun getBoolean(key: String): Boolean = d(key).trim().lowercase() in setOf("1", "true", "t", "yes", "y", "on")

    fun set(key: String, value: Any) { values[key] = value.toString() }

    companion object {
        private val DEFAULTS = mapOf(
            "show_block_screen" to "false",
            "podcast_save_limit" to "50",
            "warning_save_limit" to "5",
        )
    }
}
