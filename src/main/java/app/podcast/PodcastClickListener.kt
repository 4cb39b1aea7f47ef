/*
 * Starts playback of a podcast row on click: it reports the matching section entry to the
 * adapter's listener, points the adapter's player at the clicked item and the adapter's items,
 * plays a podcast request, then pushes that entry's title and subtitle to the player.
 */
package app.podcast

import android.view.View
import model.ListItem
import media.MediaItem
import app.listeners2.PlaybackRequest
import app.playback.toPlaybackItem

class PodcastClickListener(
    val adapter: PodcastDetailAdapter,
    val position: Int,
    val item: MediaItem
) : View.OnClickListener{
    /**
     * The item must be a PodcastItem and position must lie inside the section's listItems,
     * otherwise the cast or get throws.
     */
    override fun onClick(view: View?) {
        val component = adapter.components[adapter.sectionId]
        if (component is ListItem.EpisodeSection) {
            component.listItems?.get(position)?.let { newItem ->
                adapter.listener?.onItemSelected(newItem, item as MediaItem.PodcastItem)
            }
        }
        adapter.player.currentItem = item
        adapter.player.playlist = adapter.items
        // Only podcast items enter the queue, each tagged with the clicked item's nordetorCardId.
        adapter.player.playEntry(PlaybackRequest.PodcastRequest(
            (item as MediaItem.PodcastItem).toPlaybackItem(),
            adapter.items.mapNotNull { (it as? MediaItem.PodcastItem)?.toPlaybackItem(item.nordetorCardId) }
        ))
        if (component is ListItem.EpisodeSection) {
            component.listItems?.get(position)?.let { newItem ->
                adapter.player.notifyTitleSubtitle(newItem.titleItem, newItem.subtitle)
            }
        }
    }
}
