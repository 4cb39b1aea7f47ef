/*
 * Wraps loginByType on the SendMailRepository service. invoke passes email, name, a literal,
 * lastname, subject and portal in declared order, then prod and origin from preferences.
 */
package login

import model.ServiceResponse
import retrofit2.Response

class SendMailWithDetailsCoroutine(private val repository: SendMailRepository,
private var email: String,
private var name: String,
private var lastname: String,
private var subject: String,
private var portal: String
) {
    suspend operator fun invoke(): Response<ServiceResponse> {
        return repository.service.loginByType(this.email,this.name, "email" ,this.lastname, this.subject, this.portal,
        repository.sharedPrefs.getProd().toString(), repository.sharedPrefs.getOrigin().toString())
    }
}
