/*
 * Dispatches a tap by kind, either forwarding a home list item to the adapter's listener or
 * starting playback of a MediaItem in car mode. The car mode path first sets the view model's
 * transition state to Loading. It then builds a track, an episode or a station from the item's
 * subtype, and asks the player to play it only when a selected station name is stored. Finally it
 * sets the state to Loaded. target and extra are cast on every click.
 */
package app.ui.clicks

import android.os.Parcelable
import android.view.View
import com.nordetor.radio.presentation.views.players.carmode.CarModeActivity
import com.nordetor.radio.presentation.views.players.carmode.CarModeState
import model.ListItem
import media.MediaItem
import media.MusicTrack
import media.PodcastEpisode
import media.StreamUrl
import media.StreamingStation
import app.listeners2.PlaybackRequest

class PlaylistItemClickListener(
    val target: Any,
    val extra: Parcelable,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // kind selects which of the click handlers sharing this class runs
        when (kind) {
            0 -> {
                (target as HomeAdapter).listener?.onItemClick(
                    extra as ListItem,
                    "playlistlos40"
                )
            }
            else -> {
                val activity = target as CarModeActivity
                val item = extra as MediaItem
                val viewModel = activity.carModeViewModel
                val stateEvent = viewModel.transitionLiveData
                stateEvent.setValue(CarModeState.Loading)
                val type: String
                // Only the variable that matches type is filled in, and the non-null assertions
                // below rely on that pairing.
                var track: MusicTrack? = null
                var episode: PodcastEpisode? = null
                var station: StreamingStation? = null
                when (item) {
                    is MediaItem.AudioItem -> {
                        track = MusicTrack(
                            item.urlAudio, item.idSpotify, item.idSpotify, item.idAppleMusic,
                            item.titleItem, item.subtitle, item.urlImg, uId = item.uId
                        )
                        type = "Music"
                    }
                    is MediaItem.PlaylistItem -> {
                        // This is the same as the audio case, except that the third argument is
                        // the playlist id instead of the repeated item id.
                        track = MusicTrack(
                            item.urlAudio, item.idSpotify, item.idPlaylistSpotify, item.idAppleMusic,
                            item.titleItem, item.subtitle, item.urlImg, uId = item.uId
                        )
                        type = "Music"
                    }
                    is MediaItem.PodcastItem -> {
                        // The episode gets empty strings for three of its fields, and the item's
                        // uId and card id go in the last two positions.
                        episode = PodcastEpisode(
                            "", item.urlAudio, item.titleItem, item.subtitle, item.urlImg,
                            "", "", item.uId, item.nordetorCardId
                        )
                        type = "Podcast"
                    }
                    is MediaItem.ItemsStreamingViewEntity -> {
                        station = StreamingStation(item.titleItem, item.urlImg, listOf(StreamUrl(item.urlAudio, 1)))
                        type = "Streaming"
                    }
                    else -> return
                }
                // Playback only starts when the selected station has a name
                val name = viewModel.sharedPreferences.getSelectedStationName()
                // isNullOrEmpty treats a missing name and an empty stored name alike as no
                // selection, so nothing plays.
                if (!name.isNullOrEmpty()) {
                    // type always matches one of these three branches, because every other subtype
                    // has already returned above.
                    when (type) {
                        "Music" -> viewModel.player.play(
                            PlaybackRequest.Music(track!!, emptyList(), 0, null)
                        )
                        "Podcast" -> viewModel.player.play(
                            PlaybackRequest.Podcast(episode!!, emptyList())
                        )
                        "Streaming" -> viewModel.player.play(
                            PlaybackRequest.Streaming("", station!!)
                        )
                    }
                }
                // Loaded is set whether or not playback was requested.
                stateEvent.setValue(CarModeState.Loaded)
            }
        }
    }
}
