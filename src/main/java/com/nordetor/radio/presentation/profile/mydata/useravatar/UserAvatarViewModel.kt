/*
 * Stores a picked Base64 avatar under users/<id>/profile/data/avatar and publishes it as state
 * once the write completes. When there is no user id, the avatar is published at once and not
 * stored. pendingAvatar holds the image between starting the write and its callback.
 */
package com.nordetor.radio.presentation.profile.mydata.useravatar

import analytics2.AnalyticsTracker
import app.base.BaseViewModel
import app.data.entity.ErrorDataEntity
import app.database.ProfileReference
import app.ordering.UserPreferences
import app.radio.ChildUpdater

/** Holds the avatar picked on the avatar screen and stores it in the user's profile data. */
class UserAvatarViewModel(am: AnalyticsTracker, private val preferences: UserPreferences, private val ref: ProfileReference) :
    BaseViewModel<AvatarUpdateState, Any>(am), ChildUpdater.UpdateCallback {

    /**
     * Set just before a write and cleared by either callback, so an onComplete with nothing
     * pending publishes nothing.
     */
    private var pendingAvatar: String? = null

    fun onAvatarPicked(base64: String) {
        val id = preferences.getUserId().orEmpty()
        if (id.isNotEmpty()) {
            pendingAvatar = base64
            ChildUpdater(ref.child("users/$id/profile/data"), this).updateChild(base64, "avatar")
        } else {
            stateLiveData.value = AvatarUpdateState.UpdateAvatar(base64)
        }
    }

    override fun onComplete() {
        pendingAvatar?.let { stateLiveData.value = AvatarUpdateState.UpdateAvatar(it) }
        pendingAvatar = null
    }

    /**
     * A failed write discards the image and leaves the state unchanged.
     */
    override fun onError(ror: ErrorDataEntity) {
        pendingAvatar = null
    }
}
