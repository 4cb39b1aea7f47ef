package com.nordetor.radio.presentation.views.players.video

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import media.MediaItem

/** What the video player opens: a song's video with the queue to listen to, or a video; car mode opens an Item. */
sealed class VideoPlayerViewEntry : Parcelable {
    @Parcelize
    data class Song(val item: MediaItem.AudioItem, val playlist: List<MediaItem> = listOf()) : VideoPlayerViewEntry()

    /** [youtubeId] empty: the native player plays the item's URL. */
    @Parcelize
    data class Video(val item: MediaItem.VideoItem, val youtubeId: String = "") : VideoPlayerViewEntry()

    @Parcelize
    data class Item(val item: MediaItem) : VideoPlayerViewEntry()
}
