/*
 * Parcelable state of the podcast detail screen: the section list, the program shown, its program
 * number, and the login and register flags. The no-argument constructor starts with an empty list,
 * a null program and -1.
 */
package com.nordetor.radio.presentation.home.podcast.detail

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import model.ListItem
import media.MediaItem

abstract class DetailPodcastState : Parcelable {

    @Parcelize
    data class Podcast(
        var podcastList: List<ListItem>,
        var itemProgram: MediaItem.ProgramItem?,
        var numberOfProgram: Int,
        var isLogged: Boolean,
        var register: Boolean,
    ): DetailPodcastState() {
        constructor() : this(arrayListOf(), null, -1, false, false)
    }
}
