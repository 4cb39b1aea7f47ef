/*
 * Holds a music platform's name and an enabled flag, disabled by default.
 */
package com.nordetor.radio.presentation.players.entities

import androidx.annotation.Keep

@Keep
class PlayerMusicPlatformEntity(
    val name: String = "Spotify",
    val isEnabled : Boolean = false
)
