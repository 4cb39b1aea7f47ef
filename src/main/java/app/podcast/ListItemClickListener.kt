/*
 * Forwards a click on a track row to the detail adapter's listener as onUpdateItem. It pairs the
 * track at this position in the adapter's current TrackSection with the clicked item. The click is
 * dropped silently if the component is not a TrackSection, the list or entry is null, or no
 * listener is set.
 */
package app.podcast

import android.view.View
import model.ListItem.TrackSection
import media.MediaItem
import media.MediaItem.VideoItem

class ListItemClickListener(
    private val adapter: PodcastDetailAdapter,
    private val position: Int,
    private val item: MediaItem
) : View.OnClickListener {

    override fun onClick(view: View) {
        val detailAdapter = adapter
        val clickedItem = item
        // sectionId is the outer row position that EpisodesHolder.bind stores, so this looks up
        // the section the clicked row belongs to.
        val component = detailAdapter.components[detailAdapter.sectionId]
        val section: TrackSection? = if (component is TrackSection) component else null
        if (section != null) {
            val listItems = section.listItems
            if (listItems != null) {
                val track = listItems[position]
                if (track != null) {
                    val listener = detailAdapter.listener
                    if (listener != null) {
                        // The clicked item must be a VideoItem, or this cast throws.
                        listener.onUpdateItem(track, clickedItem as VideoItem)
                    }
                }
            }
        }
    }
}
