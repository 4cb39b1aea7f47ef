// Stand-in for the realtime database SDK (renamed app.database.* in the code), which is not served:
// one in-memory tree of JSON values addressed by slash paths. Value listeners get the node when they
// register and again after every write at, above or below their path, each later on the main thread. Fill it with Repo.load(json) or
// ProfileReference.setValue/updateChildren; objects are read back through Gson.
package app.database

import app.database.core.CompoundWrite
import app.database.core.ListenEvent
import app.database.core.Path
import app.database.util.CompletionCallback
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class Repo {
    private var root: JsonElement = JsonNull.INSTANCE
    private val events = mutableListOf<ListenEvent>()

    @Synchronized fun get(path: Path): JsonElement? = path.keys().fold(root as JsonElement?) { node, key -> childOf(node, key) }

    fun set(path: Path, value: Any?) = write(path) { root = put(root, path.keys(), toJson(value)) }

    fun update(path: Path, merge: CompoundWrite) =
        write(path) { merge.writes.forEach { (p, node) -> root = put(root, path.child(p).keys(), toJson(node.value)) } }

    fun load(json: String) = set(Path(""), JsonParser.parseString(json))

    fun addEventRegistration(event: ListenEvent) {
        synchronized(this) { events += event }
        event.fire(this)
    }

    @Synchronized fun isRegistered(event: ListenEvent) = event in events

    fun removeEventRegistration(listener: ValueEventListener) = synchronized(this) {
        events.removeAll { it.listener === listener || (it.listener as? ListenerRelay)?.listener === listener }
    }

    fun scheduleOperation(operation: Runnable) = operation.run()

    private fun write(path: Path, change: () -> Unit) {
        val hit = synchronized(this) {
            change()
            events.filter { it.spec.path.isAncestorOf(path) || path.isAncestorOf(it.spec.path) }
        }
        hit.forEach { it.fire(this) }
    }

    fun childOf(node: JsonElement?, key: String): JsonElement? = when (node) {
        is JsonObject -> node.get(key)
        is JsonArray -> key.toIntOrNull()?.takeIf { it in 0 until node.size() }?.let { node.get(it) }
        else -> null
    }

    private fun put(node: JsonElement?, keys: List<String>, value: JsonElement): JsonElement {
        if (keys.isEmpty()) return value
        val obj = when (node) {
            is JsonObject -> node
            is JsonArray -> JsonObject().also { o -> node.forEachIndexed { i, e -> o.add(i.toString(), e) } }
            else -> JsonObject()
        }
        val child = put(obj.get(keys[0]), keys.drop(1), value)
        if (child.isJsonNull) obj.remove(keys[0]) else obj.add(keys[0], child)
        return if (obj.size() == 0) JsonNull.INSTANCE else obj
    }

    companion object {
        val gson = Gson()
        /** The app's database. */
        @JvmStatic val default = Repo()

        fun toJson(value: Any?): JsonElement = if (value is JsonElement) value else gson.toJsonTree(value)

        /** The node as plain values: maps, lists, strings, booleans, Long or Double; null when absent. */
        fun plain(node: JsonElement?): Any? = when {
            node == null || node.isJsonNull -> null
            node is JsonObject -> HashMap<String, Any?>().also { m -> node.entrySet().forEach { m[it.key] = plain(it.value) } }
            node is JsonArray -> ArrayList<Any?>().also { l -> node.forEach { l += plain(it) } }
            node.asJsonPrimitive.isBoolean -> node.asBoolean
            node.asJsonPrimitive.isString -> node.asString
            else -> node.asNumber.toString().let { it.toLongOrNull() ?: it.toDouble() }
        }
    }
}

/** A place in the tree (the SDK's database reference). */
class ProfileReference(val repo: Repo, val path: Path) {
    constructor(path: String = "") : this(Repo.default, Path(path))

    val key: String? get() = if (path.isEmpty) null else path.back.getName()
    fun child(path: String) = ProfileReference(repo, this.path.child(Path(path)))
    fun resolve(path: String) = child(path)
    fun createReference(path: String) = child(path)
    fun c(path: String) = child(path)
    fun getParams(): Map<String, Any?> = emptyMap()
    fun addEventRegistration(event: ListenEvent) = repo.addEventRegistration(event)
    fun addValueEventListener(listener: ValueEventListener): ValueEventListener =
        listener.also { addEventRegistration(ListenEvent(repo, it, app.database.query.QuerySpec(path, getParams()))) }
    fun removeListener(listener: ValueEventListener) { repo.removeEventRegistration(listener) }
    fun removeEventListener(listener: ValueEventListener) = removeListener(listener)
    fun setValue(value: Any?) = repo.set(path, value)
    fun updateChildren(values: Map<String, Any?>) =
        repo.update(path, CompoundWrite(values.mapKeys { Path(it.key) }.mapValues { app.database.snapshot.Node(it.value) }))
    override fun toString() = "/$path"
}

/** The value of one node at the time of the event. */
class DataSnapshot(val ref: ProfileReference, private val node: JsonElement?) {
    val key: String? get() = ref.key
    val value: Any? get() = Repo.plain(node)
    fun exists() = node != null && !node.isJsonNull
    fun child(path: String) = DataSnapshot(ref.child(path), Path(path).keys().fold(node) { n, key -> ref.repo.childOf(n, key) })
    val children: List<DataSnapshot>
        get() = (Repo.plain(node) as? Map<*, *>)?.keys?.map { child(it.toString()) }
            ?: (node as? JsonArray)?.mapIndexed { i, _ -> child(i.toString()) } ?: emptyList()

    fun <T> getValue(type: Class<T>): T? = convert(type)
    fun <T> getValue(indicator: GenericTypeIndicator<T>): T? = convert(indicator.type)
    fun body(): Any? = value
    fun a(): Any? = value
    fun <T> parse(type: Class<T>): T? = getValue(type)
    fun <T> parse(indicator: GenericTypeIndicator<T>): T? = getValue(indicator)
    fun <T> b(type: Class<T>): T? = getValue(type)
    fun <T> c(indicator: GenericTypeIndicator<T>): T? = getValue(indicator)

    private fun <T> convert(type: Type): T? {
        if (!exists()) return null
        val raw = (type as? ParameterizedType)?.rawType ?: type
        val listTarget = raw is Class<*> && List::class.java.isAssignableFrom(raw)
        // Lists written as maps come back keyed "0", "1", ...
        val source = if (listTarget && node is JsonObject) JsonArray().also { a -> node.entrySet().sortedBy { it.key.toIntOrNull() ?: Int.MAX_VALUE }.forEach { a.add(it.value) } } else node
        return Repo.gson.fromJson(source, type)
    }
}

/** Names a generic type for reading: subclass it with the type argument. */
abstract class GenericTypeIndicator<T> {
    val type: Type get() = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
}

interface ValueEventListener {
    fun onDataChange(data: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}

/** A single-value listener: hands the first event on to the wrapped listener and stops listening. */
class ListenerRelay(val reference: ProfileReference, val listener: ValueEventListener) : ValueEventListener {
    override fun onDataChange(data: DataSnapshot) { reference.removeListener(this); listener.onDataChange(data) }
    override fun onCancelled(error: DatabaseError) = listener.onCancelled(error)
}

class DatabaseError(val code: Int, val message: String) {
    fun toException() = DatabaseException(message)
    companion object { const val WRITE_CANCELED = -25 }
}

class DatabaseException(message: String) : RuntimeException(message)

/** A merge write of several paths below a reference, run by the repo; completion goes to the callback. */
class UpdateOperation(val reference: ProfileReference, val merge: CompoundWrite, val callback: CompletionCallback, val values: Map<String, Any>) : Runnable {
    override fun run() {
        val error = try { reference.repo.update(reference.path, merge); null } catch (e: RuntimeException) {
            DatabaseError(DatabaseError.WRITE_CANCELED, e.message ?: "")
        }
        callback.onComplete(error, reference)
    }
}

/** Marks a model class whose unknown fields are skipped when read. */
@Target(AnnotationTarget.CLASS)
annotation class IgnoreExtraProperties
