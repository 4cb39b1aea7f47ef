/*
 * Relays the token repository's results to an observer of strings: construction registers this
 * object with the repository, fetchToken triggers a load, and results go to whatever observer is
 * set at that moment.
 */
package auth.token

import com.nordetor.radio.data.entities.authtoken.AuthTokenRepository
import app.data.entity.ErrorDataEntity
import app.business.ContentError
import app.radio.BaseLoader
import app.auth.model.TokenHolder
import app.ordering.Observable

class AuthTokenObserver(rep: AuthTokenRepository) : Observable<String>(),
    BaseLoader.ValueCallback<TokenHolder> {

    private val repository = rep

    /**
     * Alias for the inherited observer; results that arrive while it is null are dropped.
     */
    var callback: Observable.Observer<in String>?
        get() = observer
        set(value) { observer = value }

    init {
        rep.setCallback(this)
    }

    suspend fun fetchToken() {
        repository.invoke()
    }

    override fun onError(data: ErrorDataEntity) {
        observer?.onError(ContentError.build(data))
    }

    override fun onValue(data: TokenHolder) {
        observer?.onValue(data.token)
    }

    fun clearCallback() {
        repository.setCallback(null)
    }
}
