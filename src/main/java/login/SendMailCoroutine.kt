/*
 * Wraps sendMail: invoke passes subject, a literal, body and email positionally, then origin and
 * prod from preferences, and returns the raw response.
 */
package login

import model.ServiceResponse
import retrofit2.Response

class SendMailCoroutine(private val repository: SendMailRepository,
private var subject: String,
private var body: String,
private var email: String
) {
    suspend operator fun invoke(): Response<ServiceResponse> {
        return repository.service.sendMail(this.subject, "email",
        this.body, this.email, repository.sharedPrefs.getOrigin().toString(), repository.sharedPrefs.getProd().toString())
    }
}
