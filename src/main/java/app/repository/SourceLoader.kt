package app.repository

import app.business.Content
import app.ordering.Observable
import app.radio.RadioRepository

/**
 * Observable of [Content] holding a [RadioRepository].
 */
class SourceLoader(val repository: RadioRepository) : Observable<Content>() {
    /** Hands the next constants (or error) to [listener] once. */
    operator fun invoke(listener: com.nordetor.radio.presentation.lansaza.lansaza.LansaZaObserver) =
        repository.callbacks.register(ResultForwarder(this, listener))
}
