/*
 * Forwards Didomi consent events to LansaZaFragment. Each agree, disagree or save-choices click
 * stores a numeric consent code through the fragment's view model, and hiding the notice resumes
 * the splash flow with the notification permission request. Every override calls super before
 * acting.
 */
package com.nordetor.radio.presentation.lansaza.lansaza

import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.HideNoticeEvent
import io.didomi.sdk.events.NoticeClickAgreeEvent
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent

class ConsentEventListener(private val fragment: LansaZaFragment) : EventListener() {

    override fun hideNotice(event: HideNoticeEvent) {
        super.hideNotice(event)
        // This runs on every hide, whatever choice was made, so the splash flow continues after
        // the notice closes.
        fragment.requestNotificationPermission()
    }

    override fun noticeClickAgree(event: NoticeClickAgreeEvent) {
        super.noticeClickAgree(event)
        // Agree on the notice and agree-to-all both store 1; disagree-to-all stores 0 and saving
        // custom choices stores 2.
        fragment.viewModel.saveConsentChoice(1)
    }

    override fun preferencesClickAgreeToAll(event: PreferencesClickAgreeToAllEvent) {
        super.preferencesClickAgreeToAll(event)
        fragment.viewModel.saveConsentChoice(1)
    }

    override fun preferencesClickDisagreeToAll(event: PreferencesClickDisagreeToAllEvent) {
        super.preferencesClickDisagreeToAll(event)
        fragment.viewModel.saveConsentChoice(0)
    }

    override fun preferencesClickSaveChoices(event: PreferencesClickSaveChoicesEvent) {
        super.preferencesClickSaveChoices(event)
        fragment.viewModel.saveConsentChoice(2)
    }
}
