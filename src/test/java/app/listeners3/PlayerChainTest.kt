/*
 * Drives the playback service end to end under Robolectric. Each test turns a request into a media
 * key and hands it to a freshly created service's tritonPlayer, or passes it to the media session
 * callback. It then checks the player's state, the controller's listeners, the foreground
 * notification, and the requests that reach the local MockWebServer. PlayerController,
 * UserPreferences and HomeLiveViewModel come from the global Koin container, which is torn down
 * after each test together with the server. The car tests bind a MediaBrowserCompat to the service
 * and switch the shadowed network off and on to see what it lists.
 */
package app.listeners3

import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.KeyEvent
import android.support.v4.media.MediaBrowserCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.AppServices
import androidx.media.MediaBrowserServiceCompat
import app.automotive.HomeLiveViewModel
import app.data.entity.SignalsDataEntity
import app.download.model.SerMedia
import app.download.model.SerProgress
import app.listeners2.EntryListener
import app.listeners2.FlagListener
import app.listeners2.ItemListener
import app.listeners2.LifecycleCallbacks
import app.listeners2.PlaybackRequest
import app.listeners2.PlayerController
import app.listeners2.UpdateListener
import com.nordetor.radio.presentation.players.entities.PlayerMusicPlatformEntity
import playback.PlaybackError
import app.ordering.UserPreferences
import com.google.gson.Gson
import com.nordetor.radio.presentation.home.live.LiveViewState
import com.nordetor.radio.presentation.players.apis.service.PlayerPlaybackService
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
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
import playback.Cue
import playback.MusicTrack
import playback.PlaybackItem
import playback.Playlist
import playback.PositionInfo
import playback.StreamUrl
import station.Station

@RunWith(RobolectricTestRunner::class)
class PlayerChainTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own server with its
     * own queue of responses; takeRequest waits up to its timeout for the next recorded request.
     */
    private val server = MockWebServer()

    @After
    fun stop() { stopKoin(); server.shutdown() }

    @Test
    fun streamRequestReachesThePlayerAndItsStateComesBack() {
        // The body is not audio; it only lets the stream request complete, so that the server
        // records it for the path checks below.
        server.enqueue(MockResponse().setBody("not audio"))
        val koin = GlobalContext.get()
        val controller = koin.get<PlayerController>()
        val service = Robolectric.buildService(PlayerPlaybackService::class.java).create().get()
        val opened = mutableListOf<String>()
        // Only onClose adds to the list, so the assertion below expects exactly one close
        // callback, for the playlist named "Station", once the looper has run.
        controller.lifecycleEvents.addListener(object : LifecycleCallbacks {
            override fun onOpen(playlist: Playlist) {}
            override fun onClose(playlist: Playlist) { opened += playlist.name }
            override fun onPause(playlist: Playlist) {}
        })

        val url = server.url("/live.mp3").toString()
        // Robolectric's media session does not pass transport controls on, so the request is
        // handed over as the service's session callback does.
        val request = PlaybackRequest.Streaming("s1", Playlist("Station", "", listOf(StreamUrl("", url))))
        TritonMediaPlayer.playItem(service.tritonPlayer, request.toMediaKey())
        // Runs the tasks the player posted to the main looper, so the lifecycle callback, the
        // current item and the foreground notification are all in place before the asserts.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("Station"), opened)
        assertEquals("s1", service.tritonPlayer.currentItem?.let { (it as MediaKey.Streaming).id })
        assertEquals("Station", shadowOf(service).lastForegroundNotification!!.extras.getString(android.app.Notification.EXTRA_TITLE))
        val served = server.takeRequest(10, TimeUnit.SECONDS)!!
        // The stream must be fetched with a query. The path must start with "/live.mp3?dist=", and
        // csegid=11000 must sit between other parameters, since it needs an ampersand on both
        // sides.
        assertTrue(served.path!!.startsWith("/live.mp3?dist=") && served.path!!.contains("&csegid=11000&"))
    }

    /**
     * Each call creates a new service and returns only its player, so the tests that use it call
     * playItem and the player's listener methods directly, without going through the media
     * session.
     */
    private fun player() = Robolectric.buildService(PlayerPlaybackService::class.java).create().get().tritonPlayer

    @Test
    fun aMountThatCannotBeReachedFailsOverToTheStationsNextStream() {
        server.enqueue(MockResponse().setBody("not audio"))
        val player = player()
        // The first entry names MOUNT_A with an empty URL, and unlike the next test no mount
        // server property is set. The second entry has no mount and a URL on the local server.
        val streams = listOf(StreamUrl("MOUNT_A", ""), StreamUrl("", server.url("/backup.mp3").toString()))
        player.playItem(PlaybackRequest.Streaming("s2", Playlist("Station", "", streams)).toMediaKey())
        // Index 1 is the second entry, counting from zero: the player is expected to have moved
        // past the first, and the only request seen is for /backup.mp3.
        assertEquals(1, player.currentIndex)
        assertTrue(server.takeRequest(10, TimeUnit.SECONDS)!!.path!!.startsWith("/backup.mp3?dist="))
    }

    @Test
    fun aStationPlaysByMountFromTheMountServerTheSettingNames() {
        server.enqueue(MockResponse().setBody("not audio"))
        // The property gives the base URL of the mount server. The player is expected to fetch the
        // base path, then "/", then the mount: "/mounts" and "MOUNT_A" give "/mounts/MOUNT_A".
        // System properties are shared by the whole JVM, so the finally block clears it.
        System.setProperty("triton.mount.server", server.url("/mounts").toString())
        try {
            player().playItem(PlaybackRequest.Streaming("s3", Playlist("Station", "", listOf(StreamUrl("MOUNT_A", "")))).toMediaKey())
            assertEquals("/mounts/MOUNT_A", server.takeRequest(10, TimeUnit.SECONDS)!!.path)
        } finally { System.clearProperty("triton.mount.server") }
    }

    @Test
    fun aPodcastEpisodePlaysItsDownloadedFileAfterThePreRoll() {
        val player = player()
        val file = java.io.File.createTempFile("episode", ".mp3")
        // The download is marked SUCCESS at progress 100 and points at a temporary file that
        // exists, which is the case where the player is expected to play the file rather than the
        // episode's URL.
        val media = SerMedia("e1", "t", "d", "", "", "http://localhost/e1.mp3", "", 1L)
            .apply { localPath = file.path; updateStatus(100, SerProgress.Status.SUCCESS) }
        // Known to the manager too, so its start-up load (on another thread) publishes it as well.
        AppServices.downloadManager.run { getProgressFlow(media); mediaListFlow.value = listOf(media) }
        val episode = PlaybackItem(streamId = "e1", striUrlPlayer = server.url("/e1.mp3").toString())
        player.playItem(PlaybackRequest.PodcastRequest(episode, listOf(episode)).toMediaKey())
        shadowOf(Looper.getMainLooper()).idle()
        // The cast streaming URL must begin with the local file's path followed by the dist query,
        // and the server must see no request at all, so the episode's remote URL is never fetched.
        assertTrue(player.mediaPlayer!!.getCastStreamingUrl()!!.startsWith(file.path + "?dist="))
        assertEquals(0, server.requestCount)
    }

    @Test
    fun anEpisodeFileOnDiskGoesOnToTheNextEpisodeWhenItEnds() {
        val player = player()
        // The first episode's URL is a plain path to a temporary file; the second episode is on
        // the local server.
        val first = PlaybackItem(streamId = "e6", striUrlPlayer = java.io.File.createTempFile("episode", ".mp3").path)
        val second = PlaybackItem(streamId = "e7", striUrlPlayer = server.url("/e7.mp3").toString())
        player.playItem(PlaybackRequest.PodcastRequest(first, listOf(first, second)).toMediaKey())
        // Reports state 200 through the player's own listener method; after the looper runs, the
        // current podcast is expected to be e7, the next entry in the list.
        player.onState(player.mediaPlayer, 200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("e7", (player.currentItem as MediaKey.Podcast).podcast.id)
    }

    @Test
    fun aMusicTrackPlaysItsStreamUrl() {
        server.enqueue(MockResponse().setBody("not audio"))
        val track = MusicTrack(urlAudio = server.url("/song.mp3").toString(), idAppleMusic = "t1", title = "Song")
        val player = player()
        player.playItem(PlaybackRequest.Music(track, listOf(track)).toMediaKey())
        // For a music track, the current entry id is the track's idAppleMusic, "t1".
        assertEquals("t1", player.currentEntryId)
        // Unlike the station streams, the song is fetched at its bare path, with no dist query
        // added.
        assertEquals("/song.mp3", server.takeRequest(10, TimeUnit.SECONDS)!!.path)
    }

    @Test
    fun nowPlayingCuesAndPositionTicksReachTheController() {
        val controller = GlobalContext.get().get<PlayerController>()
        val cues = mutableListOf<Cue>()
        val positions = mutableListOf<PositionInfo>()
        controller.itemEvents.addListener(ItemListener { cues += it })
        controller.entryEvents.addListener(EntryListener { positions += it })
        val player = player()
        val track = MusicTrack(urlAudio = server.url("/song.mp3").toString(), idAppleMusic = "t1")
        player.playItem(PlaybackRequest.Music(track, listOf(track)).toMediaKey())
        // The bundle's cue_title and track_artist_name are expected to reach the item listener as
        // a single Cue.StationInfo carrying that title and artist.
        player.onCuePointReceived(player.mediaPlayer, bundleOf("cue_type" to "track", "cue_title" to "Title", "track_artist_name" to "Artist"))
        player.onInfo(player.mediaPlayer, 273, 180000)
        // Moving the main looper's clock on by 600 ms runs the delayed tasks that fall due in that
        // span; the test expects at least two position reports by then.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        assertEquals(listOf("Title", "Artist"), (cues.single() as Cue.StationInfo).let { listOf(it.title, it.artist) })
        assertTrue(positions.size >= 2)
    }

    @Test
    fun inACarTheStartingServiceResumesTheLastStation() {
        // With the automotive system feature set, the new service is expected to resume the saved
        // station on its own, with no request from the test.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature("android.hardware.type.automotive", true)
        assertTheStartingServiceResumesTheLastStation()
    }

    /** On a phone the car app library asks the car host, which answers that Android Auto shows the app. */
    @Test
    fun withAndroidAutoTheStartingServiceResumesTheLastStation() {
        // Registers the provider under the authority "androidx.car.app.connection", so queries to
        // that authority reach it; unlike the test above, no automotive feature is set.
        Robolectric.buildContentProvider(ProjectingCarHost::class.java).create("androidx.car.app.connection")
        assertTheStartingServiceResumesTheLastStation()
    }

    /**
     * Every query gets a one-row cursor whose CarConnectionState column holds 2, whatever the URI
     * or arguments. The write methods change nothing and report zero rows or a null URI.
     */
    class ProjectingCarHost : android.content.ContentProvider() {
        override fun query(uri: android.net.Uri, columns: Array<String>?, where: String?, args: Array<String>?, order: String?) =
            android.database.MatrixCursor(arrayOf("CarConnectionState")).apply { addRow(arrayOf(2)) }
        override fun onCreate() = true
        override fun getType(uri: android.net.Uri): String? = null
        override fun insert(uri: android.net.Uri, values: android.content.ContentValues?): android.net.Uri? = null
        override fun delete(uri: android.net.Uri, where: String?, args: Array<String>?) = 0
        override fun update(uri: android.net.Uri, values: android.content.ContentValues?, where: String?, args: Array<String>?) = 0
    }

    private fun assertTheStartingServiceResumesTheLastStation() {
        server.enqueue(MockResponse().setBody("not audio"))
        val url = server.url("/last.mp3").toString()
        // The saved station is what a newly created service is expected to resume. Its priority-1
        // signal points at the local server and its priority-2 signal at localhost:1, and only
        // /last.mp3 on the server is expected to be fetched.
        GlobalContext.get().get<UserPreferences>().saveSelectedUniverse(Station(id = "7", stationName = "Last",
            signals = listOf(SignalsDataEntity(priority = 2, urlStreaming = "http://localhost:1/no"), SignalsDataEntity(priority = 1, urlStreaming = url))))
        val player = player()
        // The car host is asked on the library's worker thread.
        repeat(100) { if (player.currentItem == null) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals("7", (player.currentItem as MediaKey.Streaming).id)
        assertTrue(server.takeRequest(10, TimeUnit.SECONDS)!!.path!!.startsWith("/last.mp3?dist="))
    }

    @Test
    fun theNotificationShowsTheEpisodeWithPreviousPauseAndNextControls() {
        val service = Robolectric.buildService(PlayerPlaybackService::class.java).create().get()
        // Unlike in the other tests, the episode has a title, which the notification is expected
        // to show.
        val episode = PlaybackItem(streamId = "e2", striUrlPlayer = server.url("/e2.mp3").toString(), title = "Episode")
        service.tritonPlayer.playItem(PlaybackRequest.PodcastRequest(episode, listOf(episode)).toMediaKey())
        shadowOf(Looper.getMainLooper()).idle()
        val notification = shadowOf(service).lastForegroundNotification!!
        assertEquals("Episode", notification.extras.getString(android.app.Notification.EXTRA_TITLE))
        // There must be exactly three actions in this order, so index 1 below is Pause.
        assertEquals(listOf("Previous", "Pause", "Next"), notification.actions.map { it.title.toString() })
        assertTrue(notification.deleteIntent != null)
        // Firing the Pause action's intent is expected to start the service with a media button
        // intent; nextStartedService returns that intent for the checks below.
        notification.actions[1].actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        val button = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(PlayerPlaybackService::class.java.name, button.component!!.className)
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, button.getParcelableExtra(Intent.EXTRA_KEY_EVENT, KeyEvent::class.java)!!.keyCode)
    }

    @Test
    fun anEpisodesPreRollIsAskedForWithTheConsentFlagAndString() {
        val episode = PlaybackItem(streamId = "e5", striUrlPlayer = server.url("/e5.mp3").toString())
        player().playItem(PlaybackRequest.PodcastRequest(episode, listOf(episode)).toMediaKey())
        shadowOf(Looper.getMainLooper()).idle()
        // The last recorded ad request must ask for a preroll for podcast e5, with gdpr set to 1
        // and an empty gdpr_consent string; the !! fails the test if no request was recorded.
        val request = com.tritondigital.ads.a_2.lastRequest!!
        assertEquals(listOf("preroll", "e5", ""), listOf(request.getString("type"), request.getString("podcast_id"), request.getString("gdpr_consent")))
        assertEquals(1, request.getInt("gdpr"))
    }

    @Test
    fun aPreRollsTrackingTagsAreConfirmedWhenItEnds() {
        // Five empty responses are queued, so the episode, the ad and the tracking tag can each be
        // answered in whatever order their requests arrive.
        repeat(5) { server.enqueue(MockResponse()) }
        val player = player()
        val episode = PlaybackItem(streamId = "e4", striUrlPlayer = server.url("/e4.mp3").toString())
        player.playItem(PlaybackRequest.PodcastRequest(episode, listOf(episode)).toMediaKey())
        // The ad server's answer: the ad and its impression tracker; then the ad ends.
        player.onSuccess(server.url("/ad.mp3").toString(), listOf(server.url("/tag").toString()))
        player.onState(player.mediaPlayer, 200)
        shadowOf(Looper.getMainLooper()).idle()
        // Reads recorded requests until one has the path /tag. If nothing new arrives within 10 s,
        // takeRequest returns null, which ends the sequence and makes first throw, failing the
        // test.
        assertEquals("/tag", generateSequence { server.takeRequest(10, TimeUnit.SECONDS)?.path }.first { it == "/tag" })
    }

    @Test
    fun aSongGoesToMusicKitWhenAppleMusicIsTheFirstPlatformAndWithoutATokenSwitchesItOff() {
        val controller = GlobalContext.get().get<PlayerController>()
        // The first platform entry, the only one enabled, leads the list; with no token, the
        // request is expected to report AppleMusicError and go nowhere.
        controller.preferences.setPlatformsEntity(listOf(PlayerMusicPlatformEntity("Apple Music", true), PlayerMusicPlatformEntity("Spotify")))
        val errors = mutableListOf<PlaybackError>()
        controller.updateEvents.addListener(UpdateListener { errors += it })
        val service = Robolectric.buildService(PlayerPlaybackService::class.java).create().get()
        val track = MusicTrack(urlAudio = server.url("/song.mp3").toString(), idAppleMusic = "t1")
        val request = PlaybackRequest.Music(track, listOf(track))
        // The media session's callback, given the request as PlayerController sends it.
        sessionCallback(service).onPlayFromMediaId(Gson().toJson(request), bundleOf(PlayerController.EXTRA_REQUEST_TYPE to request.javaClass.name))
        // Exactly one error is expected, the queue entry stays null, and no request reaches the
        // server for the song's URL.
        assertEquals(listOf<PlaybackError>(PlaybackError.AppleMusicError), errors)
        assertEquals(null, service.appleMusicPlayer.queueEntry)
        assertEquals(0, server.requestCount)
    }

    @Test
    fun anOfflineEpisodeAskedForBeforeThePlayerIsBoundKeepsItsOfflineFlag() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(PlayerPlaybackService::class.java).create().get()
        // Registers this instance's browser binder, so binding to PlayerPlaybackService during the
        // test returns it.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlayerPlaybackService::class.java),
            service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        val controller = GlobalContext.get().get<PlayerController>()
        val flags = mutableListOf<Boolean>()
        controller.flagEvents.addListener(FlagListener { flags += it })
        // The second argument is the flag being tested. The request is made before the controller
        // has connected, and the flag listener must still receive true exactly once.
        controller.playEntry(PlaybackRequest.Podcast(PlaybackItem(streamId = "e3", striUrlPlayer = "/e3.mp3"), emptyList()), true)
        shadowOf(Looper.getMainLooper()).idle()
        // Running the looper lets the connection finish, after which mediaController is set.
        assertTrue(controller.mediaController != null)
        assertEquals(listOf(true), flags)
    }

    @Test
    fun theLiveTabsStationsAreListedInTheCarOnceTheNetworkIsBack() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val network = shadowOf(manager)
        // Keeps the current network info, so it can be restored after the service has started
        // offline.
        val online = manager.activeNetworkInfo
        network.setActiveNetworkInfo(null)
        val service = Robolectric.buildService(PlayerPlaybackService::class.java).create().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The network is restored without a broadcast here, yet the last listing is expected to
        // hold the Live tab's station s1.
        network.setActiveNetworkInfo(online)
        assertEquals(listOf("s1"), carListings(service).last())
    }

    /** The car opened the lists while offline; the network's return reloads them. */
    @Test
    fun theCarsListsReloadWhenTheNetworkReturns() {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        val network = shadowOf(manager)
        val online = manager.activeNetworkInfo
        network.setActiveNetworkInfo(null)
        // The service is built while offline, so the first HOME listing holds only the
        // placeholder.
        val listings = carListings(Robolectric.buildService(PlayerPlaybackService::class.java).create().get())
        assertEquals(listOf("NO_CONNECTION"), listings.last())
        network.setActiveNetworkInfo(online)
        // The connectivity broadcast triggers the reload; running the looper delivers it and the
        // new listing.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("s1"), listings.last())
    }

    /** Offline, the car lists its no-connection notice as a playable item (its id is no request); tapping it plays nothing. */
    @Test
    fun theCarsNoConnectionItemPlaysNothing() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(manager).setActiveNetworkInfo(null)
        val service = Robolectric.buildService(PlayerPlaybackService::class.java).create().get()
        val item = carListings(service).last().single()
        // The placeholder's id is passed as the media id, with no extras.
        sessionCallback(service).onPlayFromMediaId(item, null)
        assertEquals(null, service.tritonPlayer.mediaPlayer)
    }

    /** The service's media session callback, which the car and PlayerController reach. */
    private fun sessionCallback(service: PlayerPlaybackService) =
        Class.forName(PlayerPlaybackService::class.java.name + "\$SessionCallback").declaredConstructors.single()
            .apply { isAccessible = true }.newInstance(service) as android.support.v4.media.session.MediaSessionCompat.Callback

    /** Connects the car's media browser to the service, with the Live tab showing one station; each listing of HOME is kept. */
    private fun carListings(service: PlayerPlaybackService): List<List<String>> {
        val app = RuntimeEnvironment.getApplication()
        val component = ComponentName(app, PlayerPlaybackService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        val live = GlobalContext.get().get<HomeLiveViewModel>()
        val station = Station(id = "s1", stationName = "Uno", signals = listOf(SignalsDataEntity(mount = "A")))
        // The Live tab's view model is given one station, s1 with mount A, as both its list and
        // its current state; this is the station the service is expected to list under HOME.
        live.programsData.value = listOf(station)
        live.stateData.value = LiveViewState.State(station = station)
        val listings = mutableListOf<List<String>>()
        // lateinit lets the connection callback refer to the browser that is being built with it.
        lateinit var browser: MediaBrowserCompat
        browser = MediaBrowserCompat(app, component, object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() = browser.subscribe("__HOME__", object : MediaBrowserCompat.SubscriptionCallback() {
                override fun onChildrenLoaded(parentId: String, children: MutableList<MediaBrowserCompat.MediaItem>) {
                    // Ids that begin with "{" are JSON streaming requests and are reduced to their
                    // station id; other ids, such as NO_CONNECTION, are kept as they are.
                    listings += children.map { it.mediaId!!.let { id -> if (id.startsWith("{")) Gson().fromJson(id, PlaybackRequest.Streaming::class.java).id else id } }
                }
            })
        }, null)
        browser.connect()
        shadowOf(Looper.getMainLooper()).idle()
        // The list keeps growing as later HOME listings arrive, which is why callers read its last
        // entry.
        return listings
    }
}
