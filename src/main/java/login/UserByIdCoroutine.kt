/*
 * Wraps getUserById: invoke sends two literals, userId and token, the origin preference, portal,
 * then the prod preference, and returns the raw response.
 */
package login

import model.ServiceResponse
import retrofit2.Response

class UserByIdCoroutine(private val repository: LoginRepository,
private val userId: String,
private val token: String,
private val portal: String) {
    suspend operator fun invoke(): Response<ServiceResponse> {
        return repository.service.getUserById("userGetById","userid", this.userId, this.token, repository.sharedPrefs.getOrigin().toString(),
        portal, repository.sharedPrefs.getProd().toString())
    }
}
