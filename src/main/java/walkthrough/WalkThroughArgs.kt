package walkthrough

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Entry arguments of the walkthrough screen: it is only ever opened plainly. */
sealed class WalkThroughArgs : Parcelable {
    @Parcelize
    object WalkThroughEntry : WalkThroughArgs()
}
