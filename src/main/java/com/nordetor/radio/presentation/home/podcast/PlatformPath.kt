package com.nordetor.radio.presentation.home.podcast

/**
 * A dual playlist's destination for the user's platform: the platform key ("spotify" or "apple")
 * as the last path segment. A blank destination stays blank.
 */
fun correctPath(path: String, platform: () -> String): String {
    if (path.isBlank()) return path
    val key = platform()
    val base = path.trimEnd('/')
    return if (base.endsWith("/$key")) base else "$base/$key"
}
