package app.feed

import android.content.Context
import app.listeners2.PlayerController
import app.ui.clicks.FeedAdapter
import media.MediaItem
import model.ListItem

/**
 * The music tab's feed: the same rows as the podcast tab's FeedAdapter. A played audio or playlist
 * song reports its section, so the screen can title the player with it.
 */
class MusicAdapter(name: String, context: Context, player: PlayerController) : FeedAdapter(name, context, player) {
    interface Listener : FeedAdapter.ItemListener {
        fun onAudioTitle(component: ListItem.AudioSection, mediaItem: MediaItem.AudioItem)
        fun onComponentTitle(component: ListItem.PlaylistSection, mediaItem: MediaItem.PlaylistItem)
        fun onPodcastClick(title: String, firebaseDestination: String, programItem: MediaItem.ProgramItem)

        /** Only a program (a podcast) opens from a destination here. */
        override fun onDestinationClick(screenName: String, destination: String, item: MediaItem.ProgramItem?) {
            if (item != null) onPodcastClick(screenName, destination, item)
        }

        override fun onSpecialOpen(item: MediaItem.VideoItem) = onItemClick(item, "video")
    }

    override fun onComponentClicked(component: ListItem.AudioSection, item: MediaItem.AudioItem) {
        (listener as? Listener)?.onAudioTitle(component, item)
    }

    override fun onSpecialClicked(showTypeSection: ListItem.PlaylistSection, item: MediaItem.PlaylistItem) {
        (listener as? Listener)?.onComponentTitle(showTypeSection, item)
    }

    /**
     * A header row hands on the event or news it shows (its section's last), whose destination and
     * page the screen opens.
     */
    override fun onItemClick(page: ListItem, name: String) = when (page) {
        is ListItem.EventSection -> page.listItems.takeLast(1).forEach { listener?.onItemClick(it, name) }
        is ListItem.NewsSection -> page.listItems.takeLast(1).forEach { listener?.onItemClick(it, name) }
        else -> super.onItemClick(page, name)
    }
}
