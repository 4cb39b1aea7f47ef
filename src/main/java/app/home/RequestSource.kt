package app.home

/** A host told when the music tab's view exists (its platform part). */
interface RequestSource {
    fun onViewCreated()
}
