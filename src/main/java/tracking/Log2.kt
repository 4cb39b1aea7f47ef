package tracking

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The one background thread analytics tasks run on, in the order they are posted.
 */
object Log2 {
    private val executor: Executor by lazy { Executors.newSingleThreadExecutor { Thread(it, "analytics").apply { isDaemon = true } } }

    fun executor(): Executor = executor
}
