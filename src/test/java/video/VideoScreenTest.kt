/*
 * Opens VideoPlayerActivity with an entry under "entryArg" and checks four behaviours. An external
 * video loads the YouTube page. A pre-roll is requested on the first play of an internal video,
 * and a failed one leaves play enabled. Stream analytics receive the content URL when the vendor
 * is consented to. Choosing listen from a song's menu queues the song and closes the screen.
 * Settings go into preferences and the database tree at position 0, and open() idles the looper
 * once after setup.
 */
package video

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.lifecycle.b1_2
import app.database.ProfileReference
import app.listeners2.FlagListener
import app.radio.PreferencesStore
import org.koin.core.qualifier.named
import app.listeners2.PlayerController
import com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs.ContextualPlaylistDialogFragment
import com.nordetor.radio.presentation.views.players.video.VideoPlayerActivity
import com.nordetor.radio.presentation.views.players.video.VideoPlayerFragment
import com.nordetor.radio.presentation.views.players.video.VideoPlayerViewEntry
import com.prisaradio.replicapp.m80.R
import io.didomi.sdk.Didomi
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
class VideoScreenTest {
    @After
    fun stop() = stopKoin()

    private fun open(entry: VideoPlayerViewEntry): VideoPlayerActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity::class.java)
            .putExtras(android.os.Bundle().apply { putParcelable("entryArg", entry) })
        return Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun externalVideoPlaysInTheYoutubePage() {
        // countryPosition and stationPosition select the database node
        // settings/brand/countries/0/radioStations/0, whose ads are written below.
        GlobalContext.get().get<PreferencesStore>().editor.putString("countryPosition", "0").putString("stationPosition", "0").apply()
        val activity = open(VideoPlayerViewEntry.Video(MediaItem.VideoItem(titleItem = "Clip", typeVideo = "externo", urlVideo = "https://www.youtube.com/watch?v=abc123")))
        // The station's ad units come from the database after the video has been shown.
        GlobalContext.get().get<ProfileReference>(named("firebase_database"))
            .resolve("settings/brand/countries/0/radioStations/0/ads/android").setValue(mapOf("video" to "https://ads.example/vast"))
        // Idles so that anything the write posted to the main thread has run before the page is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val page = shadowOf(activity.findViewById<WebView>(R.id.youtubeWebView)!!).lastLoadDataWithBaseURL
        // The page names the video as videoId:'abc123', so finding that text shows the right video
        // was loaded.
        assertTrue(page!!.data.contains("videoId:'abc123'"))
    }

    @Test
    fun aVideosPreRollIsAskedForOnFirstPlayAndAFailedOneGivesTheControlsBack() {
        GlobalContext.get().get<PreferencesStore>().editor.putString("countryPosition", "0").putString("stationPosition", "0").apply()
        // Here the ad unit is in place before the activity opens, unlike in the test above.
        GlobalContext.get().get<ProfileReference>(named("firebase_database"))
            .resolve("settings/brand/countries/0/radioStations/0/ads/android").setValue(mapOf("video" to "https://ads.example/vast"))
        val activity = open(VideoPlayerViewEntry.Video(MediaItem.VideoItem(titleItem = "Clip", typeVideo = "interno", urlVideo = "https://v/c.mp4")))
        // The ad request is expected on the first tap on play.
        activity.findViewById<View>(R.id.ivPlay)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The ad request's tag URL must be the station's video ad unit.
        assertEquals("https://ads.example/vast", com.google.ads.interactivemedia.v3.api.AdsLoader.lastRequest!!.adTagUrl)
        // With no ad answer served, the play control is expected to be enabled again.
        assertTrue(activity.findViewById<View>(R.id.ivPlay)!!.isEnabled)
    }

    @Test
    fun withStreamAnalyticsConsentASpanishVideoIsMeasuredOnPlay() {
        // The stored country is named España, as the test measures a Spanish video.
        GlobalContext.get().get<PreferencesStore>().editor.putString("country", """{"id":"1","name":"España"}""").apply()
        // The user's consent to the vendor, set here as agreeing to the consent notice would.
        val vendors = Didomi.getInstance().currentUserStatus.vendors.apply { put("c:youbora", true) }
        // The consent status comes from the Didomi singleton, so the vendor flag is removed in
        // finally to keep it out of later tests.
        try {
            val activity = open(VideoPlayerViewEntry.Video(MediaItem.VideoItem(titleItem = "Clip", typeVideo = "interno", urlVideo = "https://v/c.mp4")))
            // single() fails the test unless the activity hosts exactly one player fragment.
            val player = activity.supportFragmentManager.fragments.filterIsInstance<VideoPlayerFragment>().single()
            player.requireView().findViewById<View>(R.id.ivPlay)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // After play starts, the analytics plugin's content resource is expected to be the
            // video URL.
            assertEquals("https://v/c.mp4", player.viewModel.youboraPlugin.config.contentResource)
        } finally { vendors.remove("c:youbora") }
    }

    @Test
    fun listeningToASongsVideoQueuesTheSongAndLeavesThePlayer() {
        b1_2.f = true
        // A song that has both audio and video URLs; the playlist passed with it holds only this
        // song.
        val song = MediaItem.AudioItem(titleItem = "Song", urlAudio = "https://a/s.mp3", firebaseDestination = "pm",
            urlVideo = "https://v/s.mp4", typeVideo = "interno", idNordetor = "s1")
        val activity = open(VideoPlayerViewEntry.Song(song, listOf(song)))
        val player = activity.supportFragmentManager.fragments.filterIsInstance<VideoPlayerFragment>().single()
        player.requireView().findViewById<View>(R.id.ivContextualMenu)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The contextual menu opens as a child dialog of the player fragment.
        val menu = player.childFragmentManager.fragments.filterIsInstance<ContextualPlaylistDialogFragment>().single()
        val controller = GlobalContext.get().get<PlayerController>()
        var plays = 0
        // Each flag listener call is counted; choosing listen is expected to cause exactly one.
        controller.flagListeners.addListener(FlagListener { plays++ })
        // The listen entry is found by its type among the player's menu items and toggled directly
        // on the menu, without a tap.
        menu.onItemToggled(player.menuItems!!.single { it.type == "listen" }, song, false)

        assertEquals(1, plays)
        assertEquals(listOf(song), controller.playlist)
        // Leaving the player shows up as the activity finishing.
        assertTrue(activity.isFinishing)
    }
}
