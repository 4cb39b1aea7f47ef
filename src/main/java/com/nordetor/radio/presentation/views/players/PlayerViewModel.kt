package com.nordetor.radio.presentation.views.players

import android.graphics.Bitmap
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable snapshot of player display state; defaults are empty cover and texts, PLAY action, no
 * loading and no bitmap.
 */
@Parcelize
data class PlayerViewModel(
    val cover: String? = "",
    val title: String = "",
    val subtitle: String = "",
    val action: PlayerView.PlayerAction = PlayerView.PlayerAction.PLAY,
    val showLoading: Boolean = false,
    val coverBitmap: Bitmap? = null,
): Parcelable
