// Stand-in for the realtime database SDK's helpers (see app/database/Database.kt): value checks and
// conversion, and the completion of a write into a task.
package app.database.util

import app.database.DatabaseError
import app.database.DatabaseException
import app.database.ProfileReference
import app.tasks.Task
import app.tasks.TaskCompletionSource

object Assertions {
    @JvmStatic fun assertTrue(condition: Boolean) = check(condition) { "hardAssert failed" }
}

object ValidationUtils {
    @JvmStatic fun validateValue(value: Any?) {
        if (value is Double && (value.isNaN() || value.isInfinite())) throw DatabaseException("Invalid value: $value")
        if (value is Map<*, *>) value.values.forEach(::validateValue)
        if (value is Collection<*>) value.forEach(::validateValue)
    }
}

/** Turns the values of an update into plain maps, lists and primitives. */
object ValueConverter {
    @JvmStatic fun convert(value: Any?): Any? = when (value) {
        is Map<*, *> -> value.entries.associate { it.key.toString() to convert(it.value) }
        is Collection<*> -> value.map(::convert)
        null, is String, is Number, is Boolean -> value
        else -> app.database.Repo.plain(app.database.Repo.toJson(value))
    }
}

/** Settles the task source with the outcome of a write. */
class CompletionHandler<T>(private val source: TaskCompletionSource<T?>) {
    fun onComplete(error: DatabaseError?, reference: ProfileReference?) {
        if (error == null) source.setResult(null) else source.setException(error.toException())
    }
}

class CompletionCallback(val task: Task<Void?>, private val handler: CompletionHandler<Void>) {
    fun onComplete(error: DatabaseError?, reference: ProfileReference?) = handler.onComplete(error, reference)
}
