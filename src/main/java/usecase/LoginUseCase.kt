package usecase

import app.business.ContentError
import app.data.entity.ErrorDataEntity
import app.ordering.Observable
import app.radio.BaseLoader
import kotlinx.coroutines.flow.first
import login.LoginEmailCoroutine
import login.LoginRepository
import model.LoginResponse

/**
 * Logs a user in with e-mail and password on the user service; the repository keeps the user's
 * data, and the observer hears a LoginResponse or the error.
 */
class LoginUseCase(val repository: LoginRepository) : Observable<LoginResponse>(), BaseLoader.ValueCallback<String> {

    var callback: Observer<in LoginResponse>?
        get() = observer
        set(value) { observer = value }

    suspend operator fun invoke(email: String, password: String, hash: String, rememberMe: Boolean) {
        repository.setCallback(this)
        val portal = repository.getPortal().first()
        repository.userListener.fetch { LoginEmailCoroutine(repository, email, password, hash, portal)() }
    }

    override fun onValue(value: String) {
        observer?.onValue(LoginResponse())
    }

    override fun onError(data: ErrorDataEntity) {
        observer?.onError(ContentError.build(data))
    }
}
