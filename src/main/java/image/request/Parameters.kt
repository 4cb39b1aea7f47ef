/*
 * Holds an immutable map of named request entries, each with a value and an optional memory cache
 * key, and compares instances by content; iteration yields key/value pairs from a freshly built
 * list.
 */
package image.request

class Parameters internal constructor(
    @JvmField val entries: Map<String, Entry> = emptyMap(),
) : Iterable<Pair<String, Parameters.Entry>> {

    companion object {
        @JvmField val EMPTY = Parameters()
    }

    override fun iterator(): Iterator<Pair<String, Entry>> {
        return entries.map { (key, value) -> key to value }.iterator()
    }

    override fun equals(other: Any?) = this === other || other is Parameters && entries == other.entries

    override fun hashCode() = entries.hashCode()

    override fun toString() = "Parameters(entries=$entries)"

    data class Entry(
        val value: Any?,
        val memoryCacheKey: String?,
    )

    /**
     * Starts from a mutable copy of another instance's entries, so edits never reach that
     * instance's map.
     */
    class Builder(parameters: Parameters) {
        @JvmField val entries = parameters.entries.toMutableMap()
    }
}
