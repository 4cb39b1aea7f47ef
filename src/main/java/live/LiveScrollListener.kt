/*
 * Reacts to scroll-state changes of the live station list and uses the fragment's snap helper to
 * find the snapped item. When scrolling settles, it moves the list off the first and last items.
 * On a new middle item it selects that station and may start playback, and drags and flings hide
 * the content.
 */
package live

import androidx.recyclerview.widget.RecyclerView
import app.ui.list.StationListAdapter as LiveRadioStationAdapter
import com.nordetor.radio.presentation.home.live.LiveFragment

class LiveScrollListener(
    val fragment: LiveFragment,
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Any failure, such as no snapped view or an adapter of another type, skips the event.
        runCatching {
            val layoutManager = recyclerView.layoutManager!!
            val adapter = recyclerView.adapter as LiveRadioStationAdapter
            val snapHelper = fragment.snapHelper
            val snappedView = snapHelper.findSnapView(layoutManager)!!
            val currentPosition = layoutManager.getPosition(snappedView)

            when (newState) {
                // 0 is idle, 1 is dragging and 2 is settling.
                0 -> {
                    // With more than two items, landing on 0 moves to 1 and landing on the last
                    // item moves back one, so item 4 of 5 goes to 3.
                    if (adapter.itemCount <= 2 || currentPosition != 0) {
                        if (adapter.itemCount <= 2 || currentPosition != adapter.itemCount - 1) {
                            // initialTab stops the same item from being selected again; a drag
                            // resets it to -1, so the next settle always selects.
                            if (adapter.itemCount > 2 && currentPosition != fragment.initialTab) {
                                fragment.initialTab = currentPosition
                                fragment.scrollPosition = currentPosition
                                fragment.setContentVisible(true)
                                val station = adapter.getStation(currentPosition)
                                if (station != null) {
                                    fragment.viewModel.selectStation(station, currentPosition)
                                    fragment.setHeaderTitle(station.stationName)
                                    val viewModel = fragment.viewModel
                                    viewModel.stationChanged = true
                                    viewModel.maybeAutoPlay()
                                }
                            }
                        } else {
                            recyclerView.smoothScrollToPosition(currentPosition - 1)
                        }
                    } else {
                        recyclerView.smoothScrollToPosition(1)
                    }
                }
                1 -> {
                    fragment.initialTab = -1
                    // Only a drag that starts on a middle item hides the content.
                    if (currentPosition in 1..(adapter.itemCount - 2)) {
                        fragment.setContentVisible(false)
                    }
                }
                2 -> {
                    if (currentPosition in 1..(adapter.itemCount - 2) &&
                        currentPosition != fragment.scrollPosition
                    ) {
                        fragment.setContentVisible(false)
                    }
                }
            }
        }
    }
}
