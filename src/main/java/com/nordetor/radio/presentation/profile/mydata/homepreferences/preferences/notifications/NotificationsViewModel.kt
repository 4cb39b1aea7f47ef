/*
 * Requests the notification topics and marks a topic as checked when the Airship channel's tags
 * contain its tag. When a switch changes, the view model follows or drops that tag. The callback
 * is registered before listening starts; onCleared detaches the request first and then removes the
 * callback.
 */
package com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.notifications

import analytics2.AnalyticsTracker
import app.base.BaseViewModel
import app.data.entity.ErrorDataEntity
import app.data.entity.NotificationEntity
import app.notifications.NotificationProfileViewEntity
import app.radio.BaseLoader
import app.radio.NotificationsRequest
import app.settings.NotificationSettings
import com.urbanairship.UAirship

/** The country's push topics, each checked when the channel follows its tag; a switch follows or drops it. */
class NotificationsViewModel(private val request: NotificationsRequest, analyticsManager: AnalyticsTracker) :
    BaseViewModel<List<NotificationProfileViewEntity>, Any>(analyticsManager), BaseLoader.ValueCallback<ArrayList<NotificationEntity>> {

    init {
        request.setCallback(this)
        request.request.listen(false)
    }

    override fun onValue(value: ArrayList<NotificationEntity>) {
        // While Airship is not flying, no tag counts as followed, so every topic shows as
        // unchecked.
        val followed = if (UAirship.isFlying) UAirship.shared().channel.tags else emptySet<String>()
        stateLiveData.value = NotificationProfileViewEntity.buildFromData(value).onEach { it.isChecked = it.tag in followed }
    }

    /**
     * Errors leave the state as it was.
     */
    override fun onError(error: ErrorDataEntity) = Unit

    fun onTopicChanged(item: NotificationProfileViewEntity, checked: Boolean) {
        // The item is updated in place, so a later rebind of its row, which reads isChecked, shows
        // the new value without a new state.
        item.isChecked = checked
        NotificationSettings.setTag(item.tag, checked)
    }

    override fun onCleared() {
        super.onCleared()
        request.request.detach()
        request.setCallback(null)
    }
}
