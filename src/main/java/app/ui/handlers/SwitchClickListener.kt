/*
 * Click handler that acts on a fragment according to the type given at construction. Type 0 treats
 * the fragment as the download dialog, runs its accept callback and dismisses it. Type 1 posts a
 * MyData state to the music podcast view model. Any other type opens the contextual playlist
 * dialog for the video player's current item.
 */
package app.ui.handlers

import android.view.View
import androidx.fragment.app.Fragment
import com.nordetor.radio.presentation.profile.musicpodcast.MusicPodcastFragment
import com.nordetor.radio.presentation.profile.musicpodcast.MusicPodcastState2
import com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs.ContextualPlaylistDialogFragment
import com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs.ContextualPlaylistDialogViewEntry
import com.nordetor.radio.presentation.views.players.video.VideoPlayerFragment
import media.MediaItem

class SwitchClickListener(
    private val fragment: Fragment,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            DEFAULT_VALUE -> {
                val previous = fragment as OnlyWifiDownloadDialog
                previous.onAccept()
                previous.dismiss()
            }
            // postValue may be called off the main thread. Observers receive the value on a later
            // main-thread pass, and if two values are posted before then, they see only the
            // latest.
            MUSIC_PODCAST -> {
                val previous = fragment as MusicPodcastFragment
                val viewModel = previous.viewModel
                // Posts the MyData transition with the login flag and true as its second argument.
                viewModel.transitionLiveData.postValue(MusicPodcastState2.MyData(viewModel.sharedPreferencesUseCase.isLogged(), true))
            }
            else -> {
                val previous = fragment as VideoPlayerFragment
                val item = previous.currentItem
                // An audio item becomes an ItemEntry tagged "song" and shown under key "audio",
                // and a video item becomes an ItemVideoEntry tagged "video" under key "video". A
                // null menu list becomes an empty one, and any other item returns without opening
                // a dialog.
                when (item) {
                    is MediaItem.AudioItem -> ContextualPlaylistDialogViewEntry.ItemEntry(
                        item,
                        previous.menuItems ?: arrayListOf(),
                        "song"
                    ) to "audio"

                    is MediaItem.VideoItem -> ContextualPlaylistDialogViewEntry.ItemVideoEntry(
                        item,
                        previous.menuItems ?: arrayListOf(),
                        "video"
                    ) to "video"

                    else -> return
                }.let { (entry, key) ->
                    previous.analytics.currentScreen = previous.analytics.screenName
                    // By this point, analytics.currentScreen has already been set from the
                    // player's screen name.
                    previous.navigator.showDialog(
                        ContextualPlaylistDialogFragment(entry),
                        key
                    )
                }
            }
        }
    }


    companion object {
        const val DEFAULT_VALUE = 0
        const val MUSIC_PODCAST = 1
    }
}
