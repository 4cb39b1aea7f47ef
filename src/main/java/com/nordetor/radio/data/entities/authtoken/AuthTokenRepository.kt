package com.nordetor.radio.data.entities.authtoken

import app.auth.model.TokenHolder
import app.data.entity.ErrorDataEntity
import app.radio.BaseLoader
import app.radio.RetrofitManager

/** Asks the auth service for a token; the answer or the error goes to the callback. */
class AuthTokenRepository(private val service: AuthService) : BaseLoader<TokenHolder>(),
    RetrofitManager.Callback<TokenHolder> {

    private val loader = RetrofitManager<TokenHolder>(this)

    suspend operator fun invoke() = loader.fetch { service.getToken() }

    override fun onValue(data: TokenHolder) {
        callback?.onValue(data)
    }

    override fun onError(error: ErrorDataEntity) {
        callback?.onError(error)
    }
}
