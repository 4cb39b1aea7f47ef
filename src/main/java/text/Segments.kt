package text

/** The value without any occurrence of the given path segment, e.g. "/apple" out of "x/apple/y" gives "x/y". */
fun removeSegment(segment: String, value: String): String = value.replace(segment, "")
