/*
 * Sends user-service mail requests and passes their outcome to the observer. Each send first makes
 * this use case the repository's callback. It then fetches through a RetrofitManager whose
 * callback is the repository. So a reply goes to the repository's onValue or onError, then to the
 * matching method here, and then to the observer. A failure reaches the observer wrapped by
 * ContentError.build.
 */
package mail

import app.business.ContentError
import app.data.entity.ErrorDataEntity
import app.ordering.Observable
import app.radio.BaseLoader
import app.radio.RetrofitManager
import com.google.android.gms.internal.measurement.c1_2
import login.LoginApi
import login.SendMailRepository
import model.LoginResponse
import model.ServiceResponse
import retrofit2.Response

/**
 * Sends the registration mails (activation, confirmation with the chosen consents, welcome) of a
 * portal; the observer hears a LoginResponse or the error.
 */
class SendMailUseCase(val repository: SendMailRepository) : Observable<LoginResponse>(),
    BaseLoader.ValueCallback<LoginResponse> {

    private val request = RetrofitManager(repository)

    val observable: SendMailUseCase get() = this

    /**
     * Sets the repository's callback directly, but the next send replaces it with this use case.
     */
    fun setCallback(callback: BaseLoader.ValueCallback<in LoginResponse>?) = repository.setCallback(callback)

    /**
     * Passes c1_2.n(email) as the hash argument of sendMail.
     */
    suspend operator fun invoke(portal: String, operation: String, email: String) =
        sendMail(portal, operation, c1_2.n(email), email)

    suspend operator fun invoke(portal: String, operation: String, email: String, type: String) =
        send { api, prod, origin -> api.loginByType(portal, operation, "email", c1_2.n(email), email, type, prod, origin) }

    suspend operator fun invoke(
        portal: String, operation: String, email: String, password: String,
        preferences: String, robinson: String, robinson3: String, titular: String
    ) = send { api, prod, origin ->
        api.setUserPreferences(portal, operation, "email", c1_2.n(email), email, password, preferences,
            robinson, robinson3, titular, prod, origin)
    }

    suspend fun sendMail(portal: String, operation: String, hash: String, email: String) =
        send { api, prod, origin -> api.sendPasswordEmail(portal, operation, "email", hash, email, prod, origin) }

    /**
     * The prod and origin values are read from the preferences at every call, not kept between
     * calls.
     */
    private suspend fun send(call: suspend (LoginApi, String, String) -> Response<ServiceResponse>) {
        // This must come before the fetch, or the reply would reach whatever callback was set
        // earlier.
        repository.setCallback(this)
        val prefs = repository.sharedPrefs
        request.fetch { call(repository.service, prefs.getProd(), prefs.getOrigin()) }
    }

    override fun onValue(value: LoginResponse) {
        observer?.onValue(value)
    }

    override fun onError(data: ErrorDataEntity) {
        // A failure from the repository reaches the observer only as the ContentError built from
        // it.
        observer?.onError(ContentError.build(data))
    }
}
