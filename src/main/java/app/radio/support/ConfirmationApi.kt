/*
 * Declares a suspending Retrofit GET to a URL given per call, returning the unparsed response.
 */
package app.radio.support

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface ConfirmationApi {
    @GET
    suspend fun fetchConfirmation(@Url url: String): Response<ResponseBody>
}
