package app.home

import app.listeners2.PlaybackRequest
import app.playback.toPlaybackItem
import deeplink.AudioDeeplink
import kotlinx.coroutines.flow.FlowCollector

/** Emits the podcast request for the audio of a deep link id, or nothing when there is no such audio. */
class AudioDeeplinkFlow(private val source: AudioDeeplink, private val id: String) :
    suspend (FlowCollector<PlaybackRequest.PodcastRequest>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<PlaybackRequest.PodcastRequest>) {
        val item = source(id)?.toPlaybackItem() ?: return
        collector.emit(PlaybackRequest.Podcast(item, listOf(item)))
    }
}
