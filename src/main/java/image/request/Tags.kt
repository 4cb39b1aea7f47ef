/*
 * Wraps a map from class to tag object, taking equality, hash and text from that map; EMPTY is a
 * shared instance with no tags.
 */
package image.request

class Tags internal constructor(
    @JvmField val tags: Map<Class<*>, Any>,
) {
    companion object {
        @JvmField val EMPTY = Tags(emptyMap())
    }

    override fun equals(other: Any?) = this === other || other is Tags && tags == other.tags

    override fun hashCode() = tags.hashCode()

    override fun toString() = "Tags(tags=$tags)"
}
