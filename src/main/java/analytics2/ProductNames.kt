package analytics2

/**
 * Analytics product name for a station (Spain) or a country. The repo holds no table of them, so
 * each name stands for its own product.
 */
object ProductNames {
    val map: Map<String, String> = object : AbstractMap<String, String>() {
        override val entries: Set<Map.Entry<String, String>> = emptySet()
        override fun containsKey(key: String) = true
        override fun get(key: String): String = key
    }
}
