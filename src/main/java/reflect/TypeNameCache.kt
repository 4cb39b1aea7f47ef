package reflect

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

private val cache = ConcurrentHashMap<KClass<*>, String>()

/**
 * Caches each class's JVM name; concurrent misses both store the same string.
 */
fun KClass<*>.getFullName(): String =
  cache[this] ?: java.name.also { cache[this] = it }

/** The same JVM name, under the names other callers use. */
val KClass<*>.fullName: String
    @JvmName("fullNameOf") get() = getFullName()

fun KClass<*>.getName(): String = getFullName()
