/*
 * Runs searches through RetrofitManager, which gets a SearchContinuation for each request and
 * reports back through this repository's onValue and onError.
 */
package app.search

import app.data.entity.ErrorDataEntity

import app.radio.BaseLoader
import app.radio.RetrofitManager

import app.data.response.SearchResponse

class SearchRepository(val searchService: SearchService) : BaseLoader<SearchResponse>(),
	RetrofitManager.Callback<SearchResponse> {

	private val fetcher = RetrofitManager<SearchResponse>(this)

	/** Asks for one page of results; the answer reaches the callback. */
	suspend fun fetch(token: String, media: String, text: String, country: Int, page: Int, itemsPerPage: Int) =
		fetcher.fetch { SearchContinuation(this, token, media, text, country, page, itemsPerPage).invoke() }

	/**
	 * Results and errors go on to the BaseLoader callback; when no callback is set they are
	 * dropped.
	 */
	override fun onValue(value: SearchResponse) {
		callback?.onValue(value)
	}

	override fun onError(error: ErrorDataEntity) {
		callback?.onError(error)
	}}
