/*
 * Dispatches a tap by kind, either forwarding a home list item with the tag "video" or handling
 * the vote button on the maximized player. The vote path swaps the button for a loader. It then
 * either submits the stored playlist vote or flags the vote view to be shown and republishes the
 * state. target and extra are cast on every click.
 */
package app.ui.clicks

import android.view.View
import com.nordetor.radio.presentation.views.players.maximized.MaximizedPlayerFragment
import app.databinding.MaximizedPlayerFragmentBinding
import model.ListItem
import media.MediaItem

class VideoClickListener(
    val kind: Int,
    val target: Any,
    val extra: Any,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // kind selects which of the click handlers sharing this class runs
        when (kind) {
            0 -> {
                (target as HomeAdapter).listener?.onItemClick(
                    extra as ListItem,
                    "video"
                )
            }
            else -> {
                val bnd = target as MaximizedPlayerFragmentBinding
                val fragment = extra as MaximizedPlayerFragment
                // Every click shows the vote loader and hides the vote button before either branch runs.
                bnd.maxVotedLoadingIv.visibility = View.VISIBLE
                bnd.maxPlayerVoteBtn.visibility = View.INVISIBLE
                val viewModel = fragment.viewModel
                val current = fragment.voted
                // When voted is true, the vote view is hidden and votesPlaylist is cast to
                // PlaylistItem, a cast that fails unless it holds that type.
                if (current) {
                    viewModel.currentState.showVoteView = false
                    val voteItem = viewModel.currentState.votesPlaylist
                    bnd.maxPlayerVoteBtn.onVoteClicked(voteItem as MediaItem.PlaylistItem)
                } else {
                    viewModel.currentState.showVoteView = true
                    // Only this branch pushes the state to observers, so they see showVoteView set
                    // to true.
                    viewModel.stateLiveData.setValue(viewModel.currentState)
                }
            }
        }
    }
}
