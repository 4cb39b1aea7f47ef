/*
 * Holds every value the maximized player screen shows as mutable properties of Content, so one
 * instance can be changed field by field and posted again. Parcelize lets it travel in a Bundle. A
 * few body properties expose the same data under second names, either computed from another field
 * or delegated to it.
 */
package com.nordetor.radio.presentation.views.players.maximized

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import media.MediaItem
import player.ControlStyle
import player.PlaybackState
import player.StreamingService

/** The maximized player's now-playing state: MaximizedPlayerViewModel mutates one Content in place, the fragment renders it. */
sealed class PlayerState : Parcelable {
    /**
     * Parcelize generates the parcel code from the constructor properties only, so the properties
     * declared in the body are not written separately.
     */
    @Parcelize
    class Content(
        var title: String = "",
        var subtitle: String = "",
        var label: String = "",
        var footer: String = "",
        var extraInfo: String = "",
        var text3: String = "",
        var text4: String = "",
        var progress: Int = 0,
        var duration: Int = 0,
        var favourite: Boolean = false,
        var favouriteChanged: Boolean = false,
        var item: MediaItem? = null,
        var progressVisible: Boolean = false,
        var playbackState: PlaybackState = PlaybackState.PLAY,
        var advanceVisible: Boolean = false,
        var previousVisible: Boolean = false,
        var controlStyle: ControlStyle = ControlStyle.NONE,
        var shareVisible: Boolean = false,
        var voteVisible: Boolean = false,
        var streamingService: StreamingService = StreamingService.TRITON,
        var votingEnabled: Boolean = false,
        var favouriteEnabled: Boolean = false,
        var items: List<MediaItem> = emptyList(),
        var canVote: Boolean = false,
        var type: String = "",
        var shouldShare: Boolean = false,
        var shouldAddToPlaylist: Boolean = false,
        var shouldShowVoteResult: Boolean = false,
    ) : PlayerState() {
        /**
         * Falls back to an empty string when there is no item or its urlImg is null.
         */
        val imageUrl: String get() = item?.urlImg ?: ""
        /**
         * Read-only alias: it always reads progress and cannot be set through this name.
         */
        val position: Int get() = progress
        /**
         * Reads and writes go straight to shouldAddToPlaylist. It is kept out of the parcel
         * because that field is already parcelled.
         */
        @IgnoredOnParcel var isRequested by this::shouldAddToPlaylist
        /**
         * Same delegation as isRequested, here for shouldShowVoteResult.
         */
        @IgnoredOnParcel var showVoteView by this::shouldShowVoteResult
        /**
         * Returns the same object as item, whatever its subtype, not a copy.
         */
        val votesPlaylist: MediaItem? get() = item
    }
}
