package app.data.entity

import app.data.annotation.DataModel

/** One item of a live component as the backend stores it. */
@DataModel
data class LiveComponentItemDataEntity(
    val date: String = "",
    val duration: String = "",
    val firebaseDestination: String = "",
    val idAm: String = "",
    val idNordetor: String = "",
    val idPlaylistS: String = "",
    val idS: String = "",
    val order: Int = -1,
    val origin: String = "",
    val place: String = "",
    val schedule: String = "",
    val status: String = "",
    val time: String = "",
    val title1: String = "",
    val title2: String = "",
    val title3: String = "",
    val typeItem: String = "",
    val typeVideo: String = "",
    val urlAudio: String = "",
    val urlImage: String = "",
    val urlTfp: String = "",
    val urlVideo: String = "",
    val urlWebView: String = ""
)
