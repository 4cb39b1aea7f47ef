package deeplink

import app.database.DataSnapshot
import app.database.DatabaseError
import app.database.ProfileReference
import app.database.ValueEventListener
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import media.MediaItem

/**
 * The source of the audio named by an "audio?id=" deep link, which PlayDeeplinkContinuation turns
 * into podcast requests: the episode kept at audios/<id> in the realtime database, read once.
 */
class AudioDeeplink(private val reference: ProfileReference) {
    suspend operator fun invoke(id: String): MediaItem.PodcastItem? = suspendCancellableCoroutine { cont ->
        val ref = reference.child("audios/$id")
        val listener = object : ValueEventListener {
            override fun onDataChange(data: DataSnapshot) = done(data.getValue(MediaItem.PodcastItem::class.java))
            override fun onCancelled(error: DatabaseError) = done(null)
            private fun done(item: MediaItem.PodcastItem?) {
                ref.removeListener(this)
                if (cont.isActive) cont.resume(item)
            }
        }
        cont.invokeOnCancellation { ref.removeListener(listener) }
        ref.addValueEventListener(listener)
    }
}
