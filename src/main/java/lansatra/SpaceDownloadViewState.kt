/*
 * Parcelable view state; DataLoaded holds the options and the index to scroll to.
 */
package lansatra

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class SpaceDownloadViewState : Parcelable {
    @Parcelize
    data class DataLoaded(
        val data: List<SpaceDownloadModel>,
        val selectedPos: Int,
    ) : SpaceDownloadViewState()
}
