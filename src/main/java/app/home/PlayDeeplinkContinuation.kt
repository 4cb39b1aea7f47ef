/*
 * Plays an audio deeplink: invoking it builds a flow from AudioDeeplinkFlow over the view model's
 * audioDeeplink and the deeplink string, and passes each podcast request it emits to the player
 * controller's playEntry.
 */
package app.home

import app.listeners2.PlaybackRequest

import com.nordetor.radio.presentation.home.HomeViewModel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

class PlayDeeplinkContinuation(
	private val viewModel: HomeViewModel,
	private val deeplink: String
) {
suspend operator fun invoke() {
	flow(
		AudioDeeplinkFlow(
			viewModel.audioDeeplink,
			deeplink
		)
	).collect(DeeplinkCollector(viewModel))
  }
	class DeeplinkCollector(
		private val viewModel: HomeViewModel
	) : FlowCollector<PlaybackRequest.PodcastRequest> {
		override suspend fun emit(value: PlaybackRequest.PodcastRequest) = viewModel.playerController.playEntry(value)
	}
}
