package app.download.ui2

import android.view.View

/** The contextual menu's download row: downloads the episode, or offers to delete its download. */
class DownloadActionClickListener(private val manager: DownloadActionViewManager) : View.OnClickListener {
    override fun onClick(view: View) = manager.doAction()
}
