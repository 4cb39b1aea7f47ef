/*
 * Makes one search call: prefixes the token with "bearer " for the Authorization header and passes
 * the other arguments unchanged to the repository's SearchService.
 */
package app.search

import app.data.response.SearchResponse

import retrofit2.Response

class SearchContinuation(	private val repository: SearchRepository,private val token: String,private val media: String,private val text: String,private val country: Int,	private val page: Int,
	private val itemsPerPage: Int
) {
	suspend fun invoke():Response<SearchResponse> {
		val authorization = "bearer $token"
		return repository.searchService.search(authorization, media, text, country, page, itemsPerPage)
	}}
