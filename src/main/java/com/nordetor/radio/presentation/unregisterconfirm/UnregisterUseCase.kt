package com.nordetor.radio.presentation.unregisterconfirm

import app.business.ContentError
import app.data.entity.ErrorDataEntity
import app.ordering.Observable
import app.ordering.UserPreferences
import app.radio.RetrofitManager
import model.ServiceResponse

/** Deletes the account the e-mail link names; on success the user is logged out here too. */
class UnregisterUseCase(private val service: UnregisterApi, private val preferences: UserPreferences) :
    Observable<Boolean>(), RetrofitManager.Callback<ServiceResponse> {

    private val loader = RetrofitManager(this)

    suspend fun unregister(message: String, cancelMessage: String, returningStockMessage: String, acceptMessage: String) =
        loader.fetch { service.unregister("userUnregister", message, cancelMessage, returningStockMessage, acceptMessage) }

    /** A text in place of the user's data is the service's refusal, with [status, code, message] beside it. */
    override fun onValue(data: ServiceResponse) {
        val result = data.output.entity.result
        if (data.output.entity.output is String) {
            observer?.onError(ContentError((result.getOrNull(1) as? Number)?.toInt() ?: -1, result.getOrNull(2) as? String ?: ""))
        } else {
            preferences.setLogged(false)
            preferences.clearUserId()
            observer?.onValue(true)
        }
    }

    override fun onError(error: ErrorDataEntity) {
        observer?.onError(ContentError.build(error))
    }
}
