package com.nordetor.radio.presentation.unregisterconfirm

import model.ServiceResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The user service's account deletion, confirmed with the four values of the e-mail link; asked for in the app by
 * [request], as a subscription check and then the mail with that link.
 */
interface UnregisterApi {
    @GET("radiol40/app/mobileService?")
    suspend fun unregister(
        @Query("operation@serv") operation: String,
        @Query("message") message: String,
        @Query("cancel") cancelMessage: String,
        @Query("returning") returningStockMessage: String,
        @Query("accept") acceptMessage: String
    ): Response<ServiceResponse>

    @GET("radiol40/app/mobileService?")
    suspend fun request(
        @Query("operation@serv") operation: String,
        @Query("userid") userId: String
    ): Response<ServiceResponse>
}
