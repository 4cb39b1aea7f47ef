package usecase

import app.business.ContentError
import app.data.entity.ErrorDataEntity
import app.ordering.Observable
import app.radio.BaseLoader
import kotlinx.coroutines.flow.first
import login.LoginEmailCoroutine
import login.LoginRepository
import login.SocialLoginCoroutine
import login.UserByIdCoroutine
import model.LoginResponse

/**
 * Logs a user in on the user service (e-mail and password, social account, or the stored user id);
 * the repository keeps the user's data, the user id is kept as "userId", and the observer hears a
 * LoginResponse or the error.
 */
class LoginUseCase(val repository: LoginRepository) : Observable<LoginResponse>(), BaseLoader.ValueCallback<String> {

    private var rememberMe: Boolean? = null

    var callback: Observer<in LoginResponse>?
        get() = observer
        set(value) { observer = value }
    var listener: Observer<in LoginResponse>?
        get() = observer
        set(value) { observer = value }
    val requester: LoginRepository get() = repository

    suspend operator fun invoke(email: String, password: String, hash: String, rememberMe: Boolean) {
        this.rememberMe = rememberMe
        login { LoginEmailCoroutine(repository, email, password, hash, it)() }
    }

    /** Logs in again with the user id kept from an earlier login. */
    suspend operator fun invoke(id: String?, hash: String) {
        rememberMe = null
        login { UserByIdCoroutine(repository, id ?: "", hash, it)() }
    }

    suspend fun loginRS(hash: String, mail: String, snuserid: String, idSocial: String, token: String) {
        rememberMe = null
        login { SocialLoginCoroutine(repository, mail, "userLoginRS", it, idSocial, snuserid, hash, token)() }
    }

    suspend fun loginByRS(hash: String, mail: String, snuserid: String, idSocial: String, token: String) =
        loginRS(hash, mail, snuserid, idSocial, token)

    private suspend fun login(call: suspend (portal: String) -> retrofit2.Response<model.ServiceResponse>) {
        repository.setCallback(this)
        val portal = repository.getPortal().first()
        repository.userListener.fetch { call(portal) }
    }

    override fun onValue(value: String) {
        val editor = repository.sharedPrefs.editor.putString("userId", value)
        rememberMe?.let { editor.putBoolean("rememberUser", it) }
        editor.apply()
        observer?.onValue(LoginResponse())
    }

    override fun onError(data: ErrorDataEntity) {
        observer?.onError(ContentError.build(data))
    }
}
