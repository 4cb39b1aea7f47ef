package app.consent

import android.database.sqlite.SQLiteDatabase
import androidx.activity.result.ActivityResultCallback
import app.base.BaseActivity
import app.base.IgnoreMapCallback

/**
 * The target must be a BaseActivity for results and an SQLiteDatabase for beginTransaction2.
 */
class MapResultCallback(val target: Any) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        // Deliver the result once, then replace the callback with one that ignores further results.
        (target as BaseActivity<*, *, *, *>).apply {
            // The result is cast unchecked to a map of names to flags.
            resultCallback(result as Map<String, Boolean>)
            resultCallback = IgnoreMapCallback
        }
    }

    /**
     * Always returns null; only starting the transaction matters.
     */
    fun beginTransaction2(): Any? {
        (target as SQLiteDatabase).beginTransaction()
        return null
    }
}
