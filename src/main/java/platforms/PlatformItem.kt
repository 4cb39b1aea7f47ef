package platforms

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import media.creatorOf

/** A music platform of the settings: its name, whether it is linked, and whether it is picked. */
@Parcelize
data class PlatformItem(val name: String, var value: Boolean, var selected: Boolean = false) : Parcelable {
    companion object
}

val PlatformItem.Companion.CREATOR get() = creatorOf<PlatformItem>()
