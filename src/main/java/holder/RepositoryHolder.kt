package holder

import repository.Repository

/**
 * Holds one Repository reference, fixed at construction, which cannot be reassigned.
 */
class RepositoryHolder(val rep: Repository) {
    /** The downloaded episodes, updated as downloads finish or are deleted. */
    fun fetchAudioList() = rep.fetchAudioList()
}
