package app.player.click

import android.os.Parcelable

/** State of the platform-linking success sheet; it has nothing to show. */
sealed class PlatformLinkingState : Parcelable

/** Dismiss closes the sheet. */
sealed class PlatformLinkingTransition {
    object Dismiss : PlatformLinkingTransition()
}

typealias PlayerState = PlatformLinkingState
typealias RadioListItem = PlatformLinkingTransition
