/*
 * Carries the playlist screen's entry to and from a Bundle. fromBundle throws when the bundle has
 * no entry, so the screen never gets a null one.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs
import com.nordetor.radio.presentation.typeslivescomponents.playlist.TypePlaylistViewEntry

/** The playlist screen's argument: its entry under "entryArg". */
data class TypePlaylistFragmentArgs(val entryArg: TypePlaylistViewEntry) : NavArgs {
    fun toBundle() = Bundle().apply { putParcelable("entryArg", entryArg) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TypePlaylistFragmentArgs {
            // Set before the read so the bundle can load the entry's parcelable class.
            bundle.classLoader = TypePlaylistFragmentArgs::class.java.classLoader
            return TypePlaylistFragmentArgs(
                bundle.getParcelable("entryArg") ?: throw IllegalArgumentException("Argument \"entryArg\" is missing")
            )
        }
    }
}
