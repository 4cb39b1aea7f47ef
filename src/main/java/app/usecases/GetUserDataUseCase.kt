/*
 * Builds the user's profile from stored preferences and sends it to the observer: execute emits it
 * first with an empty avatar, then, when a user id is stored, listens at that user's avatar path
 * and emits again on each non-null string value. dispose, also reached through cancel, drops the
 * observer and detaches the listener.
 */
package app.usecases

import app.business.UserProfile
import app.data.entity.ErrorDataEntity
import app.database.DataSnapshot
import app.database.ProfileReference
import app.ordering.Observable
import app.ordering.UserPreferences
import app.radio.DataListener

/**
 * Hands the signed-in user's stored data (alias, birth date, e-mail) to the observer, and again with
 * the avatar each time it is read at users/<id>/profile/data/avatar.
 */
class GetUserDataUseCase(private val preferences: UserPreferences, private val ref: ProfileReference) : Observable<UserProfile>() {

    private var avatar: DataListener? = null

    fun execute() {
        avatar?.detach()
        // Sent before the id check, so a user with no stored id still gets the stored fields with
        // an empty avatar.
        emit("")
        val id = preferences.getUserId().orEmpty()
        if (id.isEmpty()) return
        avatar = DataListener(ref.child("users/$id/profile/data/avatar"), object : DataListener.DataCallback {
            override fun onValue(data: DataSnapshot) { data.getValue(String::class.java)?.let(::emit) }
            override fun onError(error: ErrorDataEntity) = Unit
        }).apply { listen(false) }
    }

    private fun emit(avatar: String) {
        val stored = preferences.rep.preferences
        observer?.onValue(
            UserProfile(
                alias = stored.getString("userName", "") ?: "",
                avatar = avatar,
                birthaydate = stored.getString("bornDate", "") ?: "",
                email = preferences.emailUser ?: ""
            )
        )
    }

    fun dispose() {
        observer = null
        avatar?.detach()
    }

    fun cancel() = dispose()
}
