package app.usecases

import app.business.UserProfile
import app.ordering.Observable
import app.ordering.UserPreferences

/** Hands the signed-in user's stored data (alias, birth date, e-mail) to the observer. */
class GetUserDataUseCase(private val preferences: UserPreferences) : Observable<UserProfile>() {

    fun execute() {
        val stored = preferences.rep.preferences
        observer?.onValue(
            UserProfile(
                alias = stored.getString("userName", "") ?: "",
                birthaydate = stored.getString("bornDate", "") ?: "",
                email = preferences.emailUser ?: ""
            )
        )
    }

    fun dispose() {
        observer = null
    }

    fun cancel() = dispose()
}
