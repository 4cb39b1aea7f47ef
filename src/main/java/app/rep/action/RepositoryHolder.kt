package app.rep.action

import app.ordering.Observable
import app.repository.Repository

/**
 * Wraps a Repository so it can travel as an Observable.
 */
class RepositoryHolder(val rep: Repository) : Observable()
