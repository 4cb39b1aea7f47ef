/*
 * Casts target per clickType and acts on it: accepting and closing the memory dialog, posting a
 * login-aware state, opening the album picker, or adding a share event.
 */
package app.ui.common

import android.view.View
import com.nordetor.radio.presentation.profile.musicpodcast.MusicPodcastFragment
import com.nordetor.radio.presentation.profile.musicpodcast.MusicPodcastState2
import com.nordetor.radio.presentation.profile.mydata.useravatar.UserAvatarFragment
import com.nordetor.radio.presentation.views.players.video.VideoPlayerFragment
import io.didomi.sdk.G8

// One click listener shared by several screens; clickType selects how target is handled.
class ViewClickListener(private val target: Any, private val clickType: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // A target of the wrong type for its clickType throws ClassCastException.
        when (clickType) {
            0 -> {
                val dialog = target as MemoryDownloadDialog
                // The accept action runs first, then the sheet closes.
                dialog.onAccept()
                dialog.dismiss()
            }
            1 -> {
                val viewModel = (target as MusicPodcastFragment).viewModel
                // The login state from shared preferences, plus true, forms the new state posted
                // to the view model's transition LiveData.
                val myData = MusicPodcastState2.MyData(viewModel.sharedPreferencesUseCase.isLogged(), true)
                viewModel.transitionLiveData.value = myData
            }
            2 -> (target as UserAvatarFragment).listener?.selectImageFromAlbum()
            3 -> (target as VideoPlayerFragment).viewModel.addShareEvent()

            else -> G8.q0(target as G8, view)
        }
    }
}
