package app.radio

/** The database listeners a loader has started; dispose() detaches them all. */
class Subscriptions {
    private val listeners = mutableListOf<DataListener>()

    fun add(listener: DataListener) = listener.also { listeners += it }

    fun dispose() {
        listeners.forEach { it.detach() }
        listeners.clear()
    }
}
