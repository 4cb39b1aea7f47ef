/*
 * Asks the user service for the password mail of an address. invoke registers this object as the
 * repository's callback, reads the current portal and queues a SendMailSupportCoroutine on the
 * repository's executor. The repository answers through onValue or onError, which forward to
 * whatever observer is set at that moment.
 */
package usecase

import app.business.ContentError
import app.data.entity.ErrorDataEntity
import app.ordering.Observable
import app.radio.BaseLoader
import com.google.android.gms.internal.measurement.c1_2
import kotlinx.coroutines.flow.first
import login.LoginRepository
import login.SendMailRepository
import login.SendMailSupportCoroutine
import model.LoginResponse

/** Sends the password-reset mail for an e-mail; the observer hears a LoginResponse or the error. */
class SendMailUseCase(val repository: SendMailRepository, private val portals: LoginRepository) :
    Observable<LoginResponse>(), BaseLoader.ValueCallback<LoginResponse> {

    var callback: Observer<in LoginResponse>?
        get() = observer
        set(value) { observer = value }

    suspend operator fun invoke(email: String) {
        // The callback is set before the request is queued so that this request's answer reaches
        // this use case.
        repository.setCallback(this)
        // first() suspends until the portal flow emits once and then takes that value.
        val portal = portals.getPortal().first()
        repository.requestExecutor.execute(SendMailSupportCoroutine(repository, portal, "sendMailPassword", c1_2.n(email), email))
    }

    override fun onValue(value: LoginResponse) {
        observer?.onValue(value)
    }

    override fun onError(data: ErrorDataEntity) {
        // The error data is turned into a ContentError before the observer sees it.
        observer?.onError(ContentError.build(data))
    }
}
