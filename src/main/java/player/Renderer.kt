package player

/** A screen that draws each transition its view model sends. */
interface Renderer<T> {
    fun render(transition: T)
}
