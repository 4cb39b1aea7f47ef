/*
 * Parcelable entry argument for the podcast detail screen, carrying the media item to show and a
 * caller-supplied origin string.
 */
package com.nordetor.radio.presentation.home.podcast.detail

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import media.MediaItem

@Keep
sealed class DetailPodcastViewEntry : Parcelable {

    @Parcelize
    data class FirebaseDestination(
        val itemProgram: MediaItem,
        val origin: String,
    ) : DetailPodcastViewEntry()
}
