/*
 * Creates the SplashApi service: it takes a Retrofit builder from the scope, gives it a new
 * OkHttpClient with a logging interceptor set to Level.NONE, then builds Retrofit and asks it for
 * a SplashApi implementation.
 */
package app.di

import java.util.concurrent.TimeUnit
import logging.HttpLoggingInterceptor
import okhttp.OkHttpClient
import parameter.ParametersHolder
import retrofit.Retrofit
import scope.Scope
import splash.SplashApi

object ApiServiceDefinition : Function2<Scope, ParametersHolder, SplashApi> {
    override fun invoke(scope: Scope, params: ParametersHolder): SplashApi {
        val splashApiBuilder = scope.get<Retrofit.Builder>()
        // A new client builder is made on each invoke, so each SplashApi built here gets its own
        // OkHttpClient.
        val clientBuilder = OkHttpClient.Builder()
        val interceptor = HttpLoggingInterceptor().apply {
            b(HttpLoggingInterceptor.Level.NONE)
        }
        clientBuilder.a(interceptor)
        clientBuilder.b(TimeUnit.SECONDS)
        clientBuilder.d(TimeUnit.SECONDS)
        clientBuilder.c(TimeUnit.SECONDS)

        // The client must be set on the builder before build(), so that the service created below
        // uses it.
        splashApiBuilder.client(OkHttpClient(clientBuilder))

        return splashApiBuilder.build()
                .create(SplashApi::class.java)
    }
}
