package com.nordetor.radio.presentation.profile.mydata.useravatar

import analytics2.AnalyticsTracker
import app.base.BaseViewModel

/** Holds the avatar picked on the avatar screen. */
class UserAvatarViewModel(am: AnalyticsTracker) : BaseViewModel<AvatarUpdateState, Any>(am) {
    fun onAvatarPicked(base64: String) {
        stateLiveData.value = AvatarUpdateState.UpdateAvatar(base64)
    }
}
