// Stand-in for an outside SDK's activity hooks, which the app names only by their shrunk names (l5.*) and
// which are not served: it keeps the activity in front between resume and pause, and does nothing else.
package l5

import android.app.Activity
import java.lang.ref.WeakReference
import java.util.concurrent.Executor

object p1_2 {
    @JvmField var d = false
    @JvmField var activity: WeakReference<Activity>? = null
    @JvmStatic fun g(): Executor = Executor { it.run() }
}

object n_2 {
    @JvmStatic fun a() {
        p1_2.activity = null
    }
}

class m_2(private val activity: Activity) : Runnable {
    override fun run() {
        p1_2.activity = WeakReference(activity)
    }
}
