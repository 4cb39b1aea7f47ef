/*
 * Suspends until the view model's auth token finishes fetchToken.
 */
package app.player2

import com.nordetor.radio.presentation.views.players.video.VideoPlayerViewModel

class VideoInfoFetcher(private val viewModel: VideoPlayerViewModel) {

    suspend fun fetch() {
        viewModel.authToken.fetchToken()
    }

}
