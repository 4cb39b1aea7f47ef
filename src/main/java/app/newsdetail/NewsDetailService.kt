/*
 * Declares two Retrofit GET endpoints as suspend functions returning Response, so callers read the
 * status and error body themselves instead of getting an exception on HTTP errors.
 */
package app.newsdetail

import app.data.entity.RelatedNewsEntity
import com.nordetor.radio.data.entities.NewsDetailEntity
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface NewsDetailService {

    /**
     * Sends newsId and productId as query parameters; the caller supplies both header values.
     */
    @GET("news-details")
    suspend fun fetchNewsDetail(
        @Header("Authorization") auth: String,
        @Header("Accept") accept: String,
        @Query("newsId") newsId: String,
        @Query("productId") productId: String
    ): Response<NewsDetailEntity>

    /**
     * Fetches related items for id, leaving out the item whose id is sent as newsIdToExclude.
     */
    @GET("news-summary")
    suspend fun fetchRelatedNews(
        @Header("Authorization") auth: String,
        @Header("Accept") accept: String,
        @Query("id") id: String,
        @Query("productId") productId: String,
        @Query("newsIdToExclude") newsIdToExclude: String
    ): Response<List<RelatedNewsEntity>>
}
