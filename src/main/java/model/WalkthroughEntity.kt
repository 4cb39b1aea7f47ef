package model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One walkthrough page as stored in the remote settings: its picture, texts and place in the order. */
@Parcelize
data class WalkthroughEntity(
    val image: String = "",
    val title: String = "",
    val description: String = "",
    val order: Int = 0
) : Parcelable {
    companion object {
        /** The pages in their stored order. */
        fun build(list: List<WalkthroughEntity>): List<WalkthroughEntity> = list.sortedBy { it.order }
    }
}
