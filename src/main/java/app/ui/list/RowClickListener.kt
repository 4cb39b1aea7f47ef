package app.ui.list

import android.view.View
import app.profile.mymusic.MyMusicAdapter
import media.MediaItem

/** A tap on a My music row: the screen plays the song or opens the playlist or video. */
class RowClickListener(private val adapter: MyMusicAdapter, private val item: MediaItem, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.listener?.onItemMenu(item)
    }
}
