/*
 * Avatar update results: either one base64 image or a list of URLs.
 */
package com.nordetor.radio.presentation.profile.mydata.useravatar

sealed class AvatarUpdateState {
    data class UpdateAvatar(val base64: String) : AvatarUpdateState()
    data class UpdateAvatarList(val urls: List<String>) : AvatarUpdateState()
}
