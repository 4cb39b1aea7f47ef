/*
 * A Retrofit GET to a URL the caller supplies, returning the raw body response.
 */
package splash

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface SplashApi {

    @GET
    suspend fun fetch(@Url url: String): Response<ResponseBody>
}
