/*
 * Defines a parcelable sealed state whose single case, Init, carries a mutable list of items.
 */
package com.nordetor.radio.presentation.home.music

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import model.ListItem

sealed class MusicState : Parcelable {

    @Parcelize
    data class Init(
        var listComponents: ArrayList<ListItem> = ArrayList()
    ) : MusicState()

}
