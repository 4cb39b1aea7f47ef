// Stand-in for the cloud document store SDK, which is not served: an in-memory map of documents by
// path. Values are copied in and out as plain maps and lists; snapshot listeners get the document
// when they register and again after every write to it.
package com.google.firebase.firestore

class FirebaseFirestore {
    private val documents = HashMap<String, HashMap<String, Any?>>()
    private val listeners = HashMap<String, MutableList<EventListener<DocumentSnapshot>>>()

    fun document(path: String) = DocumentReference(this, path)

    internal fun snapshot(ref: DocumentReference) =
        synchronized(this) { DocumentSnapshot(ref, documents[ref.path]?.let { copy(it) as HashMap<String, Any?> }) }

    internal fun write(ref: DocumentReference, values: Map<String, Any?>) {
        val targets = synchronized(this) {
            documents.getOrPut(ref.path) { HashMap() }.putAll(values.mapValues { copy(it.value) })
            listeners[ref.path].orEmpty().toList()
        }
        targets.forEach { it.onEvent(snapshot(ref), null) }
    }

    internal fun listen(ref: DocumentReference, listener: EventListener<DocumentSnapshot>): ListenerRegistration {
        synchronized(this) { listeners.getOrPut(ref.path) { mutableListOf() } += listener }
        listener.onEvent(snapshot(ref), null)
        return ListenerRegistration { synchronized(this) { listeners[ref.path]?.remove(listener) } }
    }

    companion object {
        private val default = FirebaseFirestore()
        @JvmStatic fun getInstance() = default

        private fun copy(value: Any?): Any? = when (value) {
            is Map<*, *> -> HashMap<String, Any?>().also { m -> value.forEach { (k, v) -> m[k.toString()] = copy(v) } }
            is Collection<*> -> ArrayList<Any?>().also { l -> value.forEach { l += copy(it) } }
            else -> value
        }
    }
}

class DocumentReference(val firestore: FirebaseFirestore, val path: String) {
    /** Sets one field; a document that is not there yet is made. */
    fun update(field: String, value: Any?) = firestore.write(this, mapOf(field to value))
    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>) = firestore.listen(this, listener)
}

class DocumentSnapshot(val reference: DocumentReference, private val data: Map<String, Any?>?) {
    fun exists() = data != null
    fun get(field: String): Any? = data?.get(field)
}

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

class FirebaseFirestoreException(message: String) : Exception(message)

fun interface ListenerRegistration {
    fun remove()
}
