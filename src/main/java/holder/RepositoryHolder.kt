package holder

import repository.Repository

/**
 * Holds one Repository reference, fixed at construction, which cannot be reassigned.
 */
class RepositoryHolder(val rep: Repository)
