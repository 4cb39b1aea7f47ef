/*
 * Wraps loginBySocial: invoke sends ten positional strings mixing constructor fields, one literal,
 * and origin and prod from preferences. Both the prod constructor value and the stored prod
 * preference appear among them.
 */
package login

import model.ServiceResponse
import retrofit2.Response

class SocialLoginCoroutine(private val repository: LoginRepository,
private val email: String,
private val socialId: String,
private val socialUserId: String,
private val portal: String,
private val token: String,
private val prod: String,
private val snsecret: String
) {
    suspend operator fun invoke(): Response<ServiceResponse> {
        return repository.service.loginBySocial(this.email, "email",
            this.socialId, repository.sharedPrefs.getOrigin().toString(), socialUserId,
            portal, this.token, prod, repository.sharedPrefs.getProd().toString(), this.snsecret)
    }
}
