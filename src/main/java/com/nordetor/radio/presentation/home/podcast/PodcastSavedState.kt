package com.nordetor.radio.presentation.home.podcast

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import model.ListItem

/** What the podcast tab keeps across a rebuild: its list of sections. */
sealed class PodcastSavedState : Parcelable {

    @Parcelize
    data class Init(var listComponents: ArrayList<ListItem> = ArrayList()) : PodcastSavedState()
}
