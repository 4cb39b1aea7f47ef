/*
 * Robolectric tests for Home's Music tab and the playlist screen it opens. startHome seeds the
 * profile repository with one station and the given music components, saves preferences that
 * select that station, and builds HomeActivity. openPlaylist also stores music platforms,
 * navigates to Music and taps the first dual playlist item to reach TypePlaylistFragment. The
 * tests bind playlist rows by hand through the adapter, tap rows or menu options, and then check
 * navigation arguments, the player controller's pending request, favourites, toasts and started
 * intents. The main looper is idled after each tap, and Koin is stopped after every test.
 */
package com.nordetor.radio.presentation.home.music

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import app.database.ProfileReference
import app.listeners2.PlaybackRequest
import app.listeners2.PlayerController
import app.linkdialog.LinkDialog
import app.playlist.contextual.ContextualPlaylistAdapter
import com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs.ContextualPlaylistDialogFragment
import com.nordetor.radio.presentation.views.players.video.VideoPlayerActivity
import app.radio.PreferencesStore
import app.radio.playlist.PlaylistAdapter
import com.nordetor.radio.presentation.home.HomeActivity
import com.nordetor.radio.presentation.players.data.PlayerPreferences
import com.nordetor.radio.presentation.players.entities.PlayerMusicPlatformEntity
import com.nordetor.radio.presentation.typeslivescomponents.playlist.TypePlaylistFragment
import com.nordetor.radio.presentation.typeslivescomponents.event.TypeEventDetailFragmentViewEntry
import com.nordetor.radio.presentation.typeslivescomponents.news.TypeNewsDetailViewEntry
import com.prisaradio.replicapp.m80.R
import model.ListItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import app.loadingdialog.LoadingDialogFragment
import app.base.FavouritesManager
import app.ordering.UserPreferences
import app.ui.login.LoginRationaleDialog
import model.CurrentUserProfile
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MusicTabTest {
    @After
    fun stopApp() = stopKoin()

    /**
     * The link prompt that openPlaylist finds when no platform is stored, kept so the test can
     * inspect it.
     */
    private var prompt: LinkDialog? = null
    private lateinit var home: HomeActivity

    /**
     * Unlike a clock-advancing idle, this runs only tasks already due and leaves the looper's time
     * unchanged.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Loads one station and [music] as the music components (with [more] beside them), then starts Home. */
    private fun startHome(music: String, more: String = "") {
        val koin = GlobalContext.get()
        // The more string is appended as sibling keys after components, such as a charts subtree
        // that playlists read; the single station sits at index 0.
        koin.get<ProfileReference>(named("firebase_database")).repo.load("""{"settings":{"brand":{"countries":[{"radioStations":[{"id":"s1","name":"One","stationName":"One","colors":["#000000","#ffffff"]}],"radioStationsSignals":[{"id":"s1"}]}]}},
            "components":{"music":$music}$more}""")
        koin.get<PreferencesStore>().editor.putString("countryPosition", "0").putString("stationPosition", "0").putBoolean("autoplay", false).apply()
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    /** Taps [tab] on Home's bottom bar and returns the screen it shows. */
    private fun tab(tab: Int): androidx.fragment.app.Fragment {
        // Bottom bar item ids are the navigation destination ids, so the destination id finds the
        // tab view to click.
        home.findViewById<android.view.View>(tab)!!.performClick()
        idle()
        // The first fragment in the activity's manager is taken to be the NavHostFragment.
        return (home.supportFragmentManager.fragments.first() as NavHostFragment).childFragmentManager.primaryNavigationFragment!!
    }

    /**
     * The header titles of the music adapter's items, in the order they are shown.
     */
    private fun MusicFragment.rows() = (binding!!.rvRootMusicComponents.adapter as app.feed.MusicAdapter).items.map { it.headerTitle }

    @Test
    fun musicRowsShowAgainAfterAnotherTab() {
        startHome("""[{"type":"playlist","order":1,"title1":"Charts","items":[{"typeItem":"playlist","title1":"P1"}]}]""")
        assertEquals("Charts", (tab(R.id.musicFragment) as MusicFragment).rows().first())
        // Switching to Live and then back checks that the rows still appear when Music is shown
        // again.
        tab(R.id.liveFragment)
        assertEquals("Charts", (tab(R.id.musicFragment) as MusicFragment).rows().first())
    }

    /** A header event row (or news row) opens its detail with the tapped item's destination. */
    @Test
    fun eventAndNewsHeaderRowsOpenTheirDetail() {
        startHome("""[{"type":"eventos","order":1,"header":1,"title1":"Eventos","items":[{"typeItem":"eventos","title1":"Festival","firebaseDestination":"eventos/festival","urlWebView":"https://example.org/festival"}]},
            {"type":"noticias","order":2,"header":1,"title1":"Noticias","items":[{"typeItem":"noticias","title1":"Estreno","firebaseDestination":"noticias/estreno","urlWebView":"https://example.org/estreno.html"}]}]""")
        // The event header row is the view itemHeaderLayout; the news header row is
        // clItemHeaderMusicNews.
        tab(R.id.musicFragment).requireView().findViewById<android.view.View>(R.id.itemHeaderLayout)!!.performClick()
        idle()
        // The entry holds the item's firebase destination, its type and its web view address.
        assertEquals(TypeEventDetailFragmentViewEntry.Destination("eventos/festival", "eventos", "https://example.org/festival"), shownEntry())
        // Popping back to Music lets the next tab tap show it again.
        home.navController.popBackStack()
        tab(R.id.musicFragment).requireView().findViewById<android.view.View>(R.id.clItemHeaderMusicNews)!!.performClick()
        idle()
        assertEquals(TypeNewsDetailViewEntry.FirebaseDestination("noticias/estreno", "noticias", "https://example.org/estreno.html"), shownEntry())
    }

    /** A header row of two events shows the last and opens it alone, so Back returns to the tab. */
    @Test
    fun aHeaderRowOfSeveralEventsOpensTheShownOneOnly() {
        startHome("""[{"type":"eventos","order":1,"header":1,"title1":"Eventos","items":[{"typeItem":"eventos","title1":"Uno","firebaseDestination":"eventos/uno","urlWebView":"https://example.org/uno"},
            {"typeItem":"eventos","title1":"Dos","firebaseDestination":"eventos/dos","urlWebView":"https://example.org/dos"}]}]""")
        val row = tab(R.id.musicFragment).requireView().findViewById<android.view.View>(R.id.itemHeaderLayout)!!
        // Of the two items, only the last title appears in the header row.
        assertEquals("Dos", row.findViewById<android.widget.TextView>(R.id.titleText)!!.text.toString())
        row.performClick()
        idle()
        assertEquals(TypeEventDetailFragmentViewEntry.Destination("eventos/dos", "eventos", "https://example.org/dos"), shownEntry())
        home.navController.popBackStack()
        // One pop reaches Music, so the tap pushed exactly one detail entry.
        assertEquals(R.id.musicFragment, home.navController.currentDestination!!.id)
    }

    /**
     * Reads the Parcelable stored under "entryArg" in the current back stack entry's arguments.
     */
    private fun shownEntry() = home.navController.currentBackStackEntry!!.arguments!!.getParcelable<android.os.Parcelable>("entryArg")

    /** Home, then the Music tab, then a tap on its dual playlist (the first platform is Spotify). */
    private fun openPlaylist(songs: String, platforms: Boolean = true): TypePlaylistFragment? {
        // Stores two platforms with only the first flagged true; the dual playlist then opens
        // under that platform's branch.
        if (platforms) PlayerPreferences(RuntimeEnvironment.getApplication()).setPlatformsEntity(
            listOf(PlayerMusicPlatformEntity("Spotify", true), PlayerMusicPlatformEntity("Apple Music")))
        // The charts subtree gives hits only the first platform's branch, holding the given songs.
        startHome("""[{"type":"playlistdual","order":1,"title1":"Dual","items":[{"typeItem":"playlistdual","title1":"Hits","firebaseDestination":"charts/hits"}]}]""",
            ""","charts":{"hits":{"spotify":{"title1":"Hits S","type":"playlist","items":$songs}}}""")
        // Navigates to Music directly instead of through the bottom bar.
        home.navController.navigate(R.id.musicFragment)
        idle()
        val host = home.supportFragmentManager.fragments.first() as NavHostFragment
        val music = host.childFragmentManager.primaryNavigationFragment as MusicFragment
        // With no platform stored, Music shows the link prompt instead of a playlist. The prompt
        // is captured and null is returned, and single() fails unless exactly one prompt is shown.
        if (!platforms) return null.also { prompt = music.childFragmentManager.fragments.filterIsInstance<LinkDialog>().single() }
        // The first component is the dual playlist section; its first item is passed to
        // onItemClick the way a tap on the adapter would pass it.
        val section = (music.viewModel.stateLiveData.value as MusicState.Init).listComponents.first() as ListItem.PlaylistSection
        music.onItemClick(section.listItems.first(), "playlistdual")
        idle()
        // Returns null if the tap led somewhere other than the playlist screen.
        return host.childFragmentManager.primaryNavigationFragment as? TypePlaylistFragment
    }

    @Test
    fun dualPlaylistOpensOnTheFirstPlatformWithItsSongs() {
        val playlist = openPlaylist("""[{"title2":"Song A","order":1},{"title2":"Song B","order":2}]""")!!
        // The destination is the tapped item's destination followed by the first platform's key.
        assertEquals("charts/hits/spotify", playlist.viewModel.firebaseDestination)
        val adapter = playlist.binding!!.rvTypePlaylist.adapter as PlaylistAdapter
        // Adapter item 0 is the header, so the songs begin at position 1.
        assertEquals(listOf("Song A", "Song B"), adapter.items.drop(1).map { it.titleItem })
        // No loading dialog remains once the songs have loaded.
        assertTrue(playlist.childFragmentManager.fragments.none { it is LoadingDialogFragment })
    }

    @Test
    fun tappedSongPlaysWithThePlaylistAsItsQueue() {
        val playlist = openPlaylist("""[{"title2":"A","order":1,"firebaseDestination":"pm"},{"title2":"B","order":2,"firebaseDestination":"pm"},{"title2":"C","order":3,"firebaseDestination":"pm"}]""")!!
        val rv = playlist.binding!!.rvTypePlaylist
        val adapter = rv.adapter as PlaylistAdapter
        // Adapter position 3 is song C behind the header, so the request must carry index 2 in a
        // queue of three.
        adapter.createViewHolder(rv, adapter.getItemViewType(3)).also { adapter.bindViewHolder(it, 3) }.itemView.findViewById<android.view.View>(R.id.clTypePlaylistItem)!!.performClick()
        // No player service is bound under the test, so the request waits in the controller until it is.
        val pc = GlobalContext.get().get<PlayerController>()
        // pendingRequest is private, so it is read through reflection; the cast fails if the
        // pending request is of another kind.
        val request = PlayerController::class.java.getDeclaredField("pendingRequest").apply { isAccessible = true }.get(pc) as PlaybackRequest.MusicRequest
        assertEquals(2, request.currentIndex)
        assertEquals(listOf("A", "B", "C"), request.playlist.map { it.title })
    }

    @Test
    fun anAdRowInThePlaylistLoadsItsBannerUnderTheAppsAdUnit() {
        val playlist = openPlaylist("""[{"title2":"A","order":1},{"typeItem":"publicidad","title1":"/musica/mpu","order":2}]""")!!
        val rv = playlist.binding!!.rvTypePlaylist
        val adapter = rv.adapter as PlaylistAdapter
        // Position 2 is the ad row after the header and song A.
        val row = adapter.createViewHolder(rv, adapter.getItemViewType(2)).also { adapter.bindViewHolder(it, 2) }.itemView
        val banner = row.findViewById<android.view.ViewGroup>(R.id.adContainer)!!.getChildAt(0) as com.google.android.gms.ads.doubleclick.PublisherAdView
        // The row's title1 is appended to the default ad unit to form the banner's unit id.
        assertEquals(ads.AdLoader.defaultAdUnit + "/musica/mpu", banner.adUnitId)
    }

    @Test
    fun linkPromptShowsOnceWithNoPlatformAndCanBeTurnedOff() {
        openPlaylist("[]", platforms = false)
        // The prompt's buttons use the cancel and not-show-again strings.
        assertEquals(home.getString(R.string.general_cancel), prompt!!.binding!!.cancelBtn.text.toString())
        assertEquals(home.getString(R.string.link_dialog_not_show_again), prompt!!.binding!!.notShowAgainBtn.text.toString())
        // Tapping not-show-again must store showMusicLinkDialog as false and dismiss the prompt.
        prompt!!.binding!!.notShowAgainBtn.performClick()
        idle()
        assertEquals(false, GlobalContext.get().get<PreferencesStore>().sharedPreferences.getBoolean("showMusicLinkDialog", true))
        assertEquals(false, prompt!!.isAdded)
    }

    @Test
    fun songMenuPickReachesThePlaylistWhichOpensTheVideo() {
        val playlist = openPlaylist("""[{"title2":"A","order":1,"urlVideo":"https://v/a.mp4","typeVideo":"interno"}]""")!!
        val rv = playlist.binding!!.rvTypePlaylist
        val adapter = rv.adapter as PlaylistAdapter
        // A song row is created with view type 1 and bound at position 1, the first song.
        adapter.createViewHolder(rv, 1).also { adapter.bindViewHolder(it, 1) }.itemView.findViewById<android.view.View>(R.id.ivMenuSongTypePlaylistItem)!!.performClick()
        idle()
        val menu = playlist.childFragmentManager.fragments.filterIsInstance<ContextualPlaylistDialogFragment>().single()
        val rows = menu.binding!!.rvContextualMenu
        val options = rows.adapter as ContextualPlaylistAdapter
        // For a song with an internal video, option 0 starts the video player activity.
        options.createViewHolder(rows, 0).also { options.bindViewHolder(it, 0) }.itemView.findViewById<android.view.View>(R.id.clContextual)!!.performClick()
        idle()
        assertEquals(VideoPlayerActivity::class.java.name, shadowOf(playlist.requireActivity()).nextStartedActivity.component!!.className)
    }

    /** Picks the song menu's option [index] on [row] of [playlist]. */
    private fun pickOption(playlist: TypePlaylistFragment, index: Int, row: Int = 1) {
        val rv = playlist.binding!!.rvTypePlaylist
        val adapter = rv.adapter as PlaylistAdapter
        // The holder is always created with song view type 1, then bound at the given row.
        adapter.createViewHolder(rv, 1).also { adapter.bindViewHolder(it, row) }.itemView.findViewById<android.view.View>(R.id.ivMenuSongTypePlaylistItem)!!.performClick()
        pickShownOption(playlist, index)
    }

    /** Picks option [index] of the menu that [playlist] shows last. */
    private fun pickShownOption(playlist: TypePlaylistFragment, index: Int) {
        idle()
        // last() picks the most recently added menu when more than one menu is present.
        val rows = playlist.childFragmentManager.fragments.filterIsInstance<ContextualPlaylistDialogFragment>().last().binding!!.rvContextualMenu
        val options = rows.adapter as ContextualPlaylistAdapter
        options.createViewHolder(rows, index).also { options.bindViewHolder(it, index) }.itemView.findViewById<android.view.View>(R.id.clContextual)!!.performClick()
        idle()
    }

    @Test
    fun songFavouriteIsStoredWhenLoggedInAndAsksToLogInOtherwise() {
        val prefs = GlobalContext.get().get<UserPreferences>()
        // A registered profile that is logged in is allowed to save favourites.
        prefs.saveCountry(CurrentUserProfile(register = true))
        prefs.setLogged(true)
        val playlist = openPlaylist("""[{"title2":"A","order":1,"idNordetor":"a1","firebaseDestination":"pm"},{"title2":"B","order":2,"idNordetor":"b1"}]""")!!
        // Option 1 of this song's menu is expected to store it as a favourite and show the added
        // toast.
        pickOption(playlist, 1)
        assertTrue(GlobalContext.get().get<FavouritesManager>().audios.any { it.audioId == "a1" })
        assertEquals(playlist.getString(R.string.alert_added_to_fav), toast())
        // Once logged out, the same option on song B must show LoginRationaleDialog in the
        // activity instead of saving.
        prefs.setLogged(false)
        pickOption(playlist, 1, row = 2)
        assertTrue(home.supportFragmentManager.fragments.any { it is LoginRationaleDialog })
    }

    /**
     * Reads the text of the latest toast's custom view.
     */
    private fun toast() = org.robolectric.shadows.ShadowToast.getLatestToast().view!!.findViewById<android.widget.TextView>(R.id.toastMessage)!!.text

    /** The header's menu icon opens the playlist's menu, whose favourite keeps the playlist; its back arrow leaves. */
    @Test
    fun playlistHeaderMenuFavouritesThePlaylistAndBackLeaves() {
        val prefs = GlobalContext.get().get<UserPreferences>()
        prefs.saveCountry(CurrentUserProfile(register = true))
        prefs.setLogged(true)
        val playlist = openPlaylist("""[{"title2":"A","order":1}]""")!!
        val header = playlist.binding!!.rvTypePlaylist
        // The menu and back icons live in the bound header row, so they are found through the
        // list.
        header.findViewById<android.view.View>(R.id.ivTypePlaylistMenu)!!.performClick()
        // Option 0 of the playlist's menu saves the whole playlist as a favourite.
        pickShownOption(playlist, 0)
        assertEquals(1, GlobalContext.get().get<FavouritesManager>().playlists.size)
        assertEquals(playlist.getString(R.string.alert_added_to_fav), toast())
        // The header's back arrow must return to Music.
        header.findViewById<android.view.View>(R.id.ivTypePlaylistBack)!!.performClick()
        idle()
        assertEquals(R.id.musicFragment, home.navController.currentDestination!!.id)
    }

    @Test
    fun favouriteNearTheLimitWarnsInADialog() {
        val prefs = GlobalContext.get().get<UserPreferences>()
        prefs.saveCountry(CurrentUserProfile(register = true))
        prefs.setLogged(true)
        val playlist = openPlaylist("""[{"title2":"A","order":1,"idNordetor":"a1"}]""")!!
        // Limit 50, warning margin 5: the 45th saved item warns.
        GlobalContext.get().get<FavouritesManager>().audios.addAll((1..44).map { media.MediaItem.AudioItem(idNordetor = "x$it") })
        // Favouriting a1 brings the saved audios to 45.
        pickOption(playlist, 1)
        // The warning is a dialog added to the playlist's child manager under the tag
        // favorites_limit.
        assertTrue(playlist.childFragmentManager.findFragmentByTag("favorites_limit") != null)
    }

    @Test
    fun songShareOpensAChooserWithItsLinkAsText() {
        val playlist = openPlaylist("""[{"title2":"A","order":1,"urlAudio":"https://a/a.mp3"}]""")!!
        // For this song, which has an audio link and no id, option 1 is expected to share it.
        pickOption(playlist, 1)
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!.getStringExtra(android.content.Intent.EXTRA_TEXT)!!
        // The shared text contains the song's audio link.
        assertTrue(text.contains("https://a/a.mp3"))
    }

    @Test
    fun playlistHeaderImageIsShownWithRoundedCorners() {
        val server = okhttp3.mockwebserver.MockWebServer()
        // The mock server answers the header image request with the bytes decoded from PNG.
        server.enqueue(okhttp3.mockwebserver.MockResponse().setBody(okio.Buffer().write(java.util.Base64.getDecoder().decode(PNG))))
        // The songs string closes the items array and adds urlImage beside it, pointing at the
        // mock server.
        val playlist = openPlaylist("""[{"title2":"A","order":1}],"urlImage":"${server.url("/h.png")}"""")!!
        val header = playlist.binding!!.rvTypePlaylist.findViewById<android.widget.ImageView>(R.id.ivTypePlaylistHeader)!!
        // Wall-clock deadline of ten seconds for the image to load.
        val end = System.currentTimeMillis() + 10_000
        // Frames go by (clock and a draw) so the image's crossfade ends, as on a device.
        while (!header.clipToOutline && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); header.draw(android.graphics.Canvas()); Thread.sleep(20)
        }
        server.shutdown()
        // Rounded corners come from RoundedOutlineProvider together with clipToOutline, which the
        // loop waited for.
        assertTrue(header.outlineProvider is images.RoundedOutlineProvider)
    }

    /** A song with a picture is shared as an image with its link as text, once storage may be written. */
    @Test
    fun songShareWithAPictureOpensAChooserWithTheImageAndText() {
        // A temporary file holds the decoded PNG, and the song refers to it through its file URI.
        val picture = java.io.File.createTempFile("cover", ".png").apply { writeBytes(java.util.Base64.getDecoder().decode(PNG)) }
        // Write permission is granted so the share path may store the picture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE")
        val playlist = openPlaylist("""[{"title2":"A","order":1,"urlAudio":"https://a/a.mp3","urlImage":"${picture.toURI()}"}]""")!!
        pickOption(playlist, 1)
        // The picture is fetched and stored off the main thread.
        val chooser = (1..50).firstNotNullOfOrNull { Thread.sleep(100); shadowOf(home).nextStartedActivity }
        val shared = chooser!!.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        // A share with a picture is typed as an image.
        assertEquals("image/*", shared.type)
        assertTrue(shared.getStringExtra(android.content.Intent.EXTRA_TEXT)!!.contains("https://a/a.mp3"))
        val image = shared.getParcelableExtra<android.net.Uri>(android.content.Intent.EXTRA_STREAM)!!
        // The stream URI lies under MediaStore's external images collection, where the picture was
        // stored.
        assertTrue(image.toString().startsWith(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()))
    }

    /**
     * PNG holds base64 image bytes used as the header image and the song picture in the image
     * tests.
     */
    private companion object {
        const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII="
    }
}
