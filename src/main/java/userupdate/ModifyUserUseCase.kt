package userupdate

import app.ordering.UserPreferences
import kotlinx.coroutines.flow.first
import login.LoginRepository
import login.ModifyUserCoroutine
import login.ModifyUserRepository

/** Sends the signed-in user's birth date ("yyyy-MM-dd") to the user service; on success the repository stores it as bornDate. */
class ModifyUserUseCase(
    val repository: ModifyUserRepository,
    private val portals: LoginRepository,
    private val preferences: UserPreferences
) {
    suspend fun modifyBirthday(birthday: String) {
        val portal = portals.getPortal().first()
        val userId = preferences.getAccountUserId().orEmpty()
        repository.resultHolder.fetch { ModifyUserCoroutine(repository, portal, userId, birthday)() }
    }
}
