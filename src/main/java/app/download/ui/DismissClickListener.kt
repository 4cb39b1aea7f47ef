/*
 * Routes a click by mode: mode 0 cancels a MaximumSpaceDialog, while any other mode calls
 * onActionClick on a VideoPlayerFragment's view model. The fragment must match the mode, or the
 * cast throws.
 */
package app.download.ui

import android.view.View
import androidx.fragment.app.Fragment
import com.nordetor.radio.presentation.views.players.video.VideoPlayerFragment

class DismissClickListener(val fragment: Fragment, val mode: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                fragment as MaximumSpaceDialog
                fragment.onClickCancel()
            }
            else -> {
                fragment as VideoPlayerFragment
                fragment.viewModel.onActionClick()
            }
        }
    }
}
