/*
 * Registers a user through RegisterRepository. Each invoke makes this object the repository's
 * callback, then runs the Retrofit call through the repository's RetrofitManager. The repository
 * reads the ServiceResponse and calls back onValue or onError here, and this object forwards the
 * result to its observer. Errors are wrapped with ContentError.build, so a service refusal arrives
 * with its code, for example 12 when the user exists.
 */
package registration

import app.business.ContentError
import app.data.entity.ErrorDataEntity
import app.ordering.Observable
import app.radio.BaseLoader
import com.google.android.gms.internal.measurement.c1_2
import model.LoginResponse

/** Registers a user by e-mail and password or by a social account; the observer hears the outcome. */
class RegisterUseCase(val repository: RegisterRepository) : Observable<LoginResponse>(),
    BaseLoader.ValueCallback<LoginResponse> {

    /**
     * Another name for the repository.
     */
    val observable: RegisterRepository get() = repository

    suspend operator fun invoke(
        portal: String, email: String, password: String, bornDate: String,
        preferences: String, robinson: String, robinson3: String, titular: String
    ) {
        // Must come before fetch; otherwise the answer would go to whatever callback the
        // repository held before.
        repository.setCallback(this)
        val prefs = repository.sharedPrefs
        repository.request.fetch {
            // fieldtoken@serv is "email" and token@serv is c1_2.n of the e-mail. prod and origen
            // come from the preferences store.
            repository.service.register(portal, "userRegister", "email", c1_2.n(email), email, password, bornDate,
                preferences, robinson, robinson3, titular, prefs.getProd(), prefs.getOrigin())
        }
    }

    suspend operator fun invoke(
        portal: String, email: String, bornDate: String, userId: String, idSocial: String, tokenSocial: String,
        preferences: String, robinson: String, robinson3: String, titular: String
    ) {
        repository.setCallback(this)
        val prefs = repository.sharedPrefs
        repository.request.fetch {
            // Same flow as the e-mail registration, with the social ids and token in place of the
            // password.
            repository.service.registerBySocial(portal, "userRegisterRS", "email", c1_2.n(email), email, bornDate,
                userId, idSocial, tokenSocial, preferences, robinson, robinson3, titular, prefs.getProd(), prefs.getOrigin())
        }
    }

    override fun onValue(value: LoginResponse) {
        observer?.onValue(value)
    }

    override fun onError(data: ErrorDataEntity) {
        // A refusal keeps the service code given by RegisterRepository; a code that cannot be read
        // arrives as 0.
        observer?.onError(ContentError.build(data))
    }
}
