package account

import app.business.ContentError
import app.data.entity.ErrorDataEntity
import app.ordering.Observable
import app.radio.BaseLoader
import kotlinx.coroutines.flow.first
import login.LoginRepository
import login.SocialLoginCoroutine
import model.LoginResponse

/**
 * Links a social account to the user service's account of the same mail (operation "userAttachRS",
 * sent like the social login); the observer hears a LoginResponse or the error.
 */
class AttachRsUseCase(val repository: LoginRepository) : Observable<LoginResponse>(), BaseLoader.ValueCallback<String> {

    val requester: LoginRepository get() = repository

    suspend fun attach(hash: String, email: String, userId: String, socialId: String, token: String) {
        repository.setCallback(this)
        val portal = repository.getPortal().first()
        repository.userListener.fetch { SocialLoginCoroutine(repository, email, "userAttachRS", portal, socialId, userId, hash, token)() }
    }

    override fun onValue(value: String) {
        observer?.onValue(LoginResponse())
    }

    override fun onError(data: ErrorDataEntity) {
        observer?.onError(ContentError.build(data))
    }
}
