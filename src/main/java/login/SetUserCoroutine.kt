/*
 * Hands cfUserListener.fetch a block that calls checkUser with userData wrapped in a
 * CloudFuncsUserDataEntity, and returns nothing.
 */
package login

import com.nordetor.radio.data.login.CloudFuncsUserDataEntity

class SetUserCoroutine(private val repository: LoginRepository,
private var userData: String
) {

    suspend operator fun invoke() {
        repository.cfUserListener.fetch {
            repository.userService.checkUser(CloudFuncsUserDataEntity(userData))
        }
    }
}
