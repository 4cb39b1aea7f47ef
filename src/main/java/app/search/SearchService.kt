/*
 * Retrofit declaration of the GET search endpoint; page is sent as the _page query parameter and
 * the authorization string as the Authorization header.
 */
package app.search

import app.data.response.SearchResponse

import retrofit2.Response

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface SearchService {
	@GET("search")
	suspend fun search(
		@Header("Authorization")
		authorization: String,
		@Query("media")
		media: String,
		@Query("text")
		text: String,
		@Query("country")
		country: Int,
		@Query("_page")
		page: Int,
		@Query("itemsPerPage")
		itemsPerPage: Int
	): Response<SearchResponse>
}
