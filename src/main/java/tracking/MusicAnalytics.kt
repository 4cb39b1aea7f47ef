package tracking

import analytics2.AnalyticsTracker
import media.MediaItem

/** Music taps sent as analytics events. */
object MusicAnalytics {
    /** A tap on a song of the group mode ("pm" destination): the song and the user who tapped it. */
    fun logTapModeGrp(item: MediaItem.AudioItem, userId: String) =
        AnalyticsTracker.sendEvent("tap_mode_grp", hashMapOf("title" to item.titleItem, "id" to item.idNordetor, "user_id" to userId))
}
