/*
 * Declares the Retrofit call for video details: GET videos with fixed deviceType and productId, an
 * id query, and Authorization and Accept headers.
 */
package app.videodetail

import com.nordetor.radio.data.videoDetail.Video
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface VideoInfoApi {
    @GET("videos?deviceType=android&productId=2")
    suspend fun fetchVideos(
        @Header("Authorization") auth: String,
        @Header("Accept") accept: String,
        @Query("id") id: String?
    ): Response<Video>
}
