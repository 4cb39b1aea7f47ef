package app.ui.list

import android.view.View
import app.profile.mymusic.MyMusicAdapter
import media.MediaItem

/** The options icon of a My music row: the screen opens the row's options sheet. */
class MenuClickListener(private val adapter: MyMusicAdapter, private val item: MediaItem, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.listener?.onItemClick(item)
    }
}
