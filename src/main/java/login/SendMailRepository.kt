/*
 * Sends the user service's mail requests through a RetrofitManager that has this repository as its
 * callback. Each ServiceResponse becomes either an empty LoginResponse or an ErrorDataEntity,
 * which goes to whichever callback BaseLoader currently holds.
 */
package login

import app.data.entity.ErrorDataEntity
import app.radio.BaseLoader
import app.radio.PreferencesStore
import app.radio.RetrofitManager
import model.LoginResponse
import model.ServiceResponse

/** Sends the user service's mails (activation, password reset, welcome) and reports the outcome. */
class SendMailRepository(val service: LoginApi, val sharedPrefs: PreferencesStore) : BaseLoader<LoginResponse>(),
    RetrofitManager.Callback<ServiceResponse> {

    private val resultHolder = RetrofitManager(this)
    val requestExecutor = RequestExecutor()

    inner class RequestExecutor {
        // Both overloads run the given call through resultHolder, whose callback is this
        // repository.
        suspend fun execute(call: SendMailSupportCoroutine) = resultHolder.fetch { call() }
        suspend fun execute(call: SendMailCoroutine) = resultHolder.fetch { call() }
    }

    override fun onValue(data: ServiceResponse) {
        val result = data.output.entity.result
        // A text in entity.output marks a failure. For example, result [status, 14.0, "msg"] gives
        // code 2 with "msg". Any other second entry, an Int 14, or a missing entry gives 0. A
        // missing or non-text third entry gives an empty message.
        if (data.output.entity.output is String)
            getCallback()?.onError(ErrorDataEntity(if (result.getOrNull(1) == 14.0) 2 else 0, result.getOrNull(2) as? String ?: ""))
        else getCallback()?.onValue(LoginResponse())
    }

    override fun onError(error: ErrorDataEntity) {
        getCallback()?.onError(error)
    }
}
