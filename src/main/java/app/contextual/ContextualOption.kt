package app.contextual

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize
import media.creatorOf

/** One row of a contextual menu: icon, text and the action type ("fav", "share", "download", ...). */
@Parcelize
data class ContextualOption(@DrawableRes val image: Int, val description: String, val type: String) : Parcelable {
    companion object
}

val ContextualOption.Companion.CREATOR get() = creatorOf<ContextualOption>()
