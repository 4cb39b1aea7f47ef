/*
 * Events the personal data view model posts to transitionLiveData: a channel id string or one of
 * four payload-free signals.
 */
package com.nordetor.radio.presentation.profile.mydata.personaldata

sealed class PersonalDataEvent {
    data class ChannelId(val value: String) : PersonalDataEvent()
    object DismissEvent : PersonalDataEvent()
    object LogoutEvent : PersonalDataEvent()
    object NavigateBackEvent : PersonalDataEvent()
    object RefreshEvent : PersonalDataEvent()
}
