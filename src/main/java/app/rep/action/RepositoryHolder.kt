/*
 * An Observable of Content that also exposes a RadioRepository as rep.
 */
package app.rep.action

import app.business.Content
import app.ordering.Observable
import app.radio.RadioRepository

class RepositoryHolder(val rep: RadioRepository) : Observable<Content>()
