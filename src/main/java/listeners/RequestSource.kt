package listeners

/** A host told when the podcast tab's view exists (its request part). */
interface RequestSource {
    fun startRequest()
}
