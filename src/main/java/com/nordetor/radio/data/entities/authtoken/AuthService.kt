package com.nordetor.radio.data.entities.authtoken

import app.auth.model.TokenHolder
import retrofit2.Response
import retrofit2.http.GET

/** The REST service that hands out the access token the content services take as a bearer. */
interface AuthService {
    @GET("auth/token")
    suspend fun getToken(): Response<TokenHolder>
}
