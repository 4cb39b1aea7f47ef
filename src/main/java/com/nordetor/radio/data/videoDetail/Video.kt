package com.nordetor.radio.data.videoDetail

/** A video's details as the video API answers them: its id, playable URL, page URL and texts. */
data class Video(
    val id: String = "",
    val url: String = "",
    val urlVideo: String = "",
    val title: String = "",
    val subtitle: String = ""
)
