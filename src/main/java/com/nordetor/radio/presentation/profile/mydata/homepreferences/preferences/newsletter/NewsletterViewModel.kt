/*
 * Loads the user's settings through the injected RepSetCallback, maps their newsletters to the
 * state list, and writes a toggled newsletter back at its index. The observer is set before load
 * is called so that the first value reaches onValue. onCleared removes the observer and detaches
 * the load.
 */
package com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.newsletter

import analytics2.AnalyticsTracker
import app.base.BaseViewModel
import app.business.ContentError
import app.business.SettingsBusinessEntity
import app.ordering.Observable
import app.ordering.RepSetCallback
import app.radio.ChildUpdater
import platforms.PlatformItem

/** The user's newsletters from the profile at users/<id>/profile; a checked one is written back as its value. */
class NewsletterViewModel(private val profile: RepSetCallback, analyticsManager: AnalyticsTracker) :
    BaseViewModel<List<PlatformItem>, Any>(analyticsManager), NewsletterFragment.Listener, Observable.Observer<SettingsBusinessEntity> {

    init {
        profile.observer = this
        profile.rep.load()
    }

    override fun onValue(data: SettingsBusinessEntity) {
        // The newsletter's value is passed as both the second and the third constructor argument
        // of PlatformItem.
        stateLiveData.value = data.newsletter.map { PlatformItem(it.name, it.value, it.value) }
    }

    /**
     * Errors are ignored, so the state keeps its last list.
     */
    override fun onError(data: ContentError) = Unit

    /**
     * Writes item.value under newsletter/<position>/value, so the row position must match the
     * newsletter's index in the stored list; for example, position 2 writes newsletter/2/value.
     */
    override fun onItemChecked(item: PlatformItem, position: Int) =
        ChildUpdater(profile.repSet.reference, profile.repSet).updateChild(item.value, "newsletter/$position/value")

    override fun onCleared() {
        super.onCleared()
        profile.observer = null
        profile.rep.detach()
    }
}
