// Stand-in for the realtime database SDK's node types (see app/database/Database.kt): a node holds a
// plain value of the in-memory tree.
package app.database.snapshot

import app.database.core.Path

class ChildKey(private val name: String) {
    fun getName() = name
    override fun toString() = name
}

class Node(val value: Any?)

object NodeUtilities {
    @JvmStatic fun nodeFrom(value: Any?) = Node(value)
}

/** A ".priority" entry is kept in the tree as a plain child value. */
object PriorityUtils {
    @JvmStatic fun priority(path: Path, value: Any?) = Node(value)
}
