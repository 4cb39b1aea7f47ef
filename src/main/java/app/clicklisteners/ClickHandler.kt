/*
 * Click listener that turns operationID into an action on target, which must have the type the id
 * expects or the cast throws ClassCastException. Id 0 calls WebActivity.onClick, 1 calls goBack on
 * the adapter's listener if one is set, and 2 updates the player's state. Every other id goes to
 * Q.m with the clicked view.
 */
package app.clicklisteners

import android.view.View

import app.podcast.PodcastHeaderAdapter

import com.nordetor.radio.presentation.common.webview.WebActivity
import media.MediaItem
import com.nordetor.radio.presentation.views.players.maximized.MaximizedPlayerFragment

import io.didomi.sdk.Q

/*
  Click listener that forwards the click to the given target.
  The operation id selects which target type and action are used.
*/

class ClickHandler(private val target: Any,
                   private val operationID: Int): View.OnClickListener {

    override fun onClick(view: View?) {
        when (operationID) {
            0 -> WebActivity.onClick(target as WebActivity)

            1 -> (target as PodcastHeaderAdapter).listener?.goBack()

            2 -> {
                val viewModel = (target as MaximizedPlayerFragment).viewModel
                val state = viewModel.currentState()
                state.isRequested = true
                // Keeps an item already in the state and only falls back to the player's current
                // item when none is set.
                state.item = state.item ?: viewModel.playerState.currentItem
                // The branch follows the item's subtype. For example, a PlaylistItem whose
                // listStatus is empty gets "allplaylist", and a non-empty one gets "song_40". A
                // null item or an unlisted subtype keeps the previous type.
                when {
                    state.item is MediaItem.AudioItem -> state.type = "song"
                    state.item is MediaItem.PodcastItem -> state.type = "podcast"
                    state.item is MediaItem.PlaylistItem -> {
                        val listStatus = (state.item as MediaItem.PlaylistItem).listStatus.isEmpty()
                        state.type = if (listStatus) "allplaylist" else "song_40"
                    }
                    state.item is MediaItem.ItemsStreamingViewEntity -> state.type = "streaming"
                }
                // The same mutated state object is assigned back, so observers are notified after
                // isRequested, item and type have all been set.
                viewModel.stateLiveData.value = state
            }

            else -> Q.m(target as Q, view)
        }
    }
}
