package video

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.lifecycle.b1_2
import app.listeners2.PlaybackRequest
import app.listeners2.PlayerController
import com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs.ContextualPlaylistDialogFragment
import com.nordetor.radio.presentation.views.players.video.VideoPlayerActivity
import com.nordetor.radio.presentation.views.players.video.VideoPlayerFragment
import com.nordetor.radio.presentation.views.players.video.VideoPlayerViewEntry
import com.prisaradio.replicapp.m80.R
import media.MediaItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoListenTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun listeningToASongsVideoQueuesTheSongAndLeavesThePlayer() {
        b1_2.f = true
        val song = MediaItem.AudioItem(titleItem = "Song", urlAudio = "https://a/s.mp3", firebaseDestination = "pm",
            urlVideo = "https://v/s.mp4", typeVideo = "interno", idNordetor = "s1")
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity::class.java)
            .putExtras(android.os.Bundle().apply { putParcelable("entryArg", VideoPlayerViewEntry.Song(song, listOf(song))) })
        val activity = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val player = activity.supportFragmentManager.fragments.filterIsInstance<VideoPlayerFragment>().single()
        player.requireView().findViewById<View>(R.id.ivContextualMenu)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = player.childFragmentManager.fragments.filterIsInstance<ContextualPlaylistDialogFragment>().single()
        menu.onItemToggled(player.menuItems!!.single { it.type == "listen" }, song, false)

        val controller = GlobalContext.get().get<PlayerController>()
        val request = PlayerController::class.java.getDeclaredField("pendingRequest").apply { isAccessible = true }.get(controller)
        assertEquals(listOf("Song"), (request as PlaybackRequest.MusicRequest).playlist.map { it.title })
        assertTrue(activity.isFinishing)
    }
}
