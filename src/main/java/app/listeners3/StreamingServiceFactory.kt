/*
 * Creates a StreamingRepository on each call. It builds a Retrofit instance on a fixed base URL
 * with an OkHttp client that logs traffic, then creates the ConfirmationApi service and wraps it.
 */
package app.listeners3

import app.radio.support.ConfirmationApi
import app.radio.support.StreamingRepository
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

object StreamingServiceFactory : () -> StreamingRepository {

    override fun invoke(): StreamingRepository {
        // Every invocation builds a new client and Retrofit instance; nothing is cached between
        // calls.
        val retrofit = Retrofit.Builder()
            .baseUrl("http://cmod509.live.streamtheworld.com/")
            .client(OkHttpClient.Builder().apply {
                // Utilizamos un HttpLoggingInterceptor para poder visualizar la respuesta.
                addInterceptor(HttpLoggingInterceptor().also {
                    // BODY level logs the headers and bodies of both requests and responses.
                    it.setLevel(HttpLoggingInterceptor.Level.BODY)
                })
            }
            .build())
            .build()
        val service = retrofit.create(ConfirmationApi::class.java)
        return StreamingRepository(service)
    }
}
