package util

/** The entry whose type stands for the whole list: its first, or null when the list is empty. */
fun <T> List<T>.pickItem(): T? = firstOrNull()
