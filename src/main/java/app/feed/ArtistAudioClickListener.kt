package app.feed

import android.view.View
import model.ListItem

/** Reports the audio section with the type "audio". It does nothing while itemListener is null. */
internal class ArtistAudioClickListener(val feedAdapter: FeedAdapter, val section: ListItem) : View.OnClickListener {
    override fun onClick(v: View) {
        feedAdapter.itemListener?.onItemClick(section, "audio")
    }
}
