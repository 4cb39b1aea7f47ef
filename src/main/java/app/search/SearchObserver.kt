/*
 * Forwards search results from the repository to an observer: construction makes this object the
 * repository's callback, invoke starts a fetch, and each result comes back through onValue or
 * onError.
 */
package app.search

import app.business.ContentError
import app.data.entity.ErrorDataEntity
import app.data.response.SearchResponse
import app.ordering.Observable
import app.radio.BaseLoader

/** Runs search requests and hands each page, or the error, to its observer. */
class SearchObserver(val repository: SearchRepository) : Observable<SearchResponse>(),
	BaseLoader.ValueCallback<SearchResponse> {

	init {
		// Set at construction, so a result always has a receiver before any fetch can run.
		repository.callback = this
	}

	suspend operator fun invoke(token: String, media: String, text: String, country: Int, page: Int, itemsPerPage: Int) =
		repository.fetch(token, media, text, country, page, itemsPerPage)

	override fun onValue(value: SearchResponse) {
		// With no observer attached, the page is dropped.
		observer?.onValue(value)
	}

	override fun onError(data: ErrorDataEntity) {
		observer?.onError(ContentError.build(data))
	}
}
