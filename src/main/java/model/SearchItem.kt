package model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One search result as the search API gives it. */
@Parcelize
data class SearchItem(
    val duration: String = "",
    val idAm: String = "",
    val idNordetor: String = "",
    val idS: String = "",
    val origin: String = "",
    val title3: String = "",
    val title4: String = "",
    val title5: String = "",
    val title6: String = "",
    val title7: String = "",
    val title8: String = "",
    val typeItem: String = "",
    val typeVideo: String = "",
    val urlAudio: String = "",
    val urlImage: String = "",
    val urlTfp: String = "",
    val urlVideo: String = "",
    val urlWebView: String = ""
) : Parcelable
