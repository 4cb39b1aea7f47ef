package model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A banner of the live tab's carousel: a linked image, or an album cover. */
sealed class Banner : Parcelable {
    @Parcelize
    data class Image(val url: String, val targetUrl: String, val id: Int) : Banner()

    @Parcelize
    data class Cover(val imageUrl: String, val targetUrl: String) : Banner()
}
