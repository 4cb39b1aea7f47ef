package app.repository

import app.business.Content
import app.ordering.Observable
import app.radio.RadioRepository

/**
 * Observable of [Content] holding a [RadioRepository].
 */
class SourceLoader(val repository: RadioRepository) : Observable<Content>()
