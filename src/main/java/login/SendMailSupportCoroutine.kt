/*
 * Wraps sendPasswordEmail: invoke passes email, subject, a literal, body and token in declared
 * order, then prod and origin read from preferences.
 */
package login

import model.ServiceResponse
import retrofit2.Response

class SendMailSupportCoroutine(private val repository: SendMailRepository,
private var email: String,
private var subject: String,
private var body: String,
private var token: String
) {
    suspend operator fun invoke(): Response<ServiceResponse> {
        return repository.service.sendPasswordEmail(this.email, this.subject, "email", this.body, this.token,
        repository.sharedPrefs.getProd().toString(), repository.sharedPrefs.getOrigin().toString())
    }
}
