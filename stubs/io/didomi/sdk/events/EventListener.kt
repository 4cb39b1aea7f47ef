// Stand-in for the consent SDK's event listener and the events the app handles (the SDK is not
// served): its notice dialog fires notice-agree or disagree-to-all, then hide-notice; its preferences
// dialog fires the agree- or disagree-to-all event.
package io.didomi.sdk.events

class HideNoticeEvent
class NoticeClickAgreeEvent
class PreferencesClickAgreeToAllEvent
class PreferencesClickDisagreeToAllEvent
class PreferencesClickSaveChoicesEvent

open class EventListener {
    open fun hideNotice(event: HideNoticeEvent) {}
    open fun noticeClickAgree(event: NoticeClickAgreeEvent) {}
    open fun preferencesClickAgreeToAll(event: PreferencesClickAgreeToAllEvent) {}
    open fun preferencesClickDisagreeToAll(event: PreferencesClickDisagreeToAllEvent) {}
    open fun preferencesClickSaveChoices(event: PreferencesClickSaveChoicesEvent) {}
}
