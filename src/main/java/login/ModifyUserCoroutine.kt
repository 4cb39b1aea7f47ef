/*
 * Sends a modify-user request. invoke takes the birthday from c1_2.n applied to userData, then
 * passes it, userId, userData, token and the prod and origin preferences positionally to
 * modifyUser.
 */
package login

import com.google.android.gms.internal.measurement.c1_2
import model.ServiceResponse
import retrofit2.Response

class ModifyUserCoroutine(private val repository: ModifyUserRepository,
private val userId: String,
private val userData: String,
private val token: String) {
    suspend operator fun invoke(): Response<ServiceResponse> {
        val birthday = c1_2.n(this.userData)
        return repository.service.modifyUser(this.userId, "userModify" ,"userid", birthday,
        this.userData, this.token, repository.sharedPreferencesRepository.getProd().toString(),
        repository.sharedPreferencesRepository.getOrigin().toString())
    }
}
