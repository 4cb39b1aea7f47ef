/*
 * Wraps one loginWithPassword call. Invoking the instance sends the stored email, password, token
 * and portal with literal field and operation strings, and reads origin and prod from preferences
 * at call time.
 */
package login

import model.ServiceResponse
import retrofit2.Response

class LoginEmailCoroutine(
    private val repository: LoginRepository,
    private val email: String,
    private val password: String,
    private val tokenServ: String,
    private val portal: String

    ) {
    suspend operator fun invoke(): Response<ServiceResponse> {
        return repository.service.loginWithPassword(email, "email", "userLogin",
            repository.sharedPrefs.getOrigin().toString(), this.password, tokenServ, portal,
            repository.sharedPrefs.getProd().toString())
    }
}
