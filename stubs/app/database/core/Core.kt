// Stand-in for the realtime database SDK's core types (see app/database/Database.kt): paths, the
// path check, merge writes and value-event registrations of the in-memory tree.
package app.database.core

import app.database.DataSnapshot
import app.database.DatabaseException
import app.database.ProfileReference
import app.database.Repo
import app.database.ValueEventListener
import app.database.query.QuerySpec
import app.database.snapshot.ChildKey
import app.database.snapshot.Node
import android.os.Handler
import android.os.Looper

/** A slash-separated place in the tree; "" is the root. */
class Path(path: String) : Comparable<Path> {
    private val keys: List<String> = path.split('/').filter { it.isNotEmpty() }
    fun keys() = keys
    val isEmpty: Boolean get() = keys.isEmpty()
    val back: ChildKey get() = ChildKey(keys.last())
    fun child(other: Path) = Path((keys + other.keys).joinToString("/"))
    fun isAncestorOf(other: Path) = other.keys.size >= keys.size && other.keys.subList(0, keys.size) == keys
    override fun compareTo(other: Path): Int {
        for (i in 0 until minOf(keys.size, other.keys.size)) keys[i].compareTo(other.keys[i]).let { if (it != 0) return it }
        return keys.size.compareTo(other.keys.size)
    }
    override fun equals(other: Any?) = other is Path && other.keys == keys
    override fun hashCode() = keys.hashCode()
    override fun toString() = keys.joinToString("/")
}

/** Refuses keys the database cannot store. */
class PathValidator(private val path: Path) {
    fun validate(value: Any?) {
        path.keys().forEach(::check)
        if (value is Map<*, *>) value.forEach { (k, v) -> PathValidator(path.child(Path(k.toString()))).validate(v) }
    }
    private fun check(key: String) {
        if (key != ".priority" && key != ".value" && key != ".sv" && key.any { it in ".#$[]" })
            throw DatabaseException("Invalid key: $key. Keys must not contain '/', '.', '#', '$', '[', or ']'")
    }
}

/** Several writes at paths relative to one reference, applied together. */
class CompoundWrite(val writes: Map<Path, Node>) {
    companion object {
        @JvmStatic fun fromPathMap(map: Map<Path, Node>) = CompoundWrite(map)
    }
}

/** A value listener on the place the query names. */
class ListenEvent(val repo: Repo, val listener: ValueEventListener, val spec: QuerySpec) {
    /** Takes the node as it is now and hands it on later on the main thread, as the SDK does, unless the listener is removed by then. */
    fun fire(repo: Repo) {
        val data = DataSnapshot(ProfileReference(repo, spec.path), repo.get(spec.path)?.deepCopy())
        Handler(Looper.getMainLooper()).post { if (repo.isRegistered(this)) listener.onDataChange(data) }
    }
}
