/*
 * Checks offline mode's two tabs and what each tab's screen does. openOfflineMode starts
 * LansaZaActivity and hands its ConnectivityReceiver a no-connectivity broadcast. It then takes
 * the resulting OfflineModeActivity intent from the started activities and builds that activity
 * from it. Each test acts on a tab fragment inside the returned OfflineModeFragment and reads the
 * next started activity or the view states.
 */
package offline

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.BaseFragment
import app.base.FavouritesManager
import app.business.ContentResponse
import app.business.SongItem
import app.mymusic.MyMusicOfflineModeFragment
import app.podcast.ui.PodcastScreenState
import com.nordetor.radio.presentation.lansaza.LansaZaActivity
import connectivity.ConnectivityReceiver
import com.nordetor.radio.presentation.views.offlineMode.OfflineModeActivity
import com.nordetor.radio.presentation.views.offlineMode.OfflineModeFragment
import com.nordetor.radio.presentation.views.players.video.VideoPlayerActivity
import com.prisaradio.replicapp.m80.R
import media.MediaItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Losing the connection over the launcher opens offline mode: My music and My podcasts tabs. */
@RunWith(RobolectricTestRunner::class)
class OfflineModeTest {
    /**
     * The Robolectric application, whose shadow records the registered receivers and the started
     * activities.
     */
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = stopKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun openOfflineMode(): OfflineModeFragment {
        val launcher = Robolectric.buildActivity(LansaZaActivity::class.java).setup().get()
        // Android hands a receiver registered by an activity that activity; Robolectric would hand it its base context.
        shadowOf(app).registeredReceivers.first { it.broadcastReceiver is ConnectivityReceiver }.broadcastReceiver
            .onReceive(launcher, Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true))
        // Started activities are queued, so this pops them until it reaches the offline one.
        // Earlier intents are dropped, and first throws if the queue runs out with no match.
        val offline = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == OfflineModeActivity::class.java.name }
        val activity = Robolectric.buildActivity(OfflineModeActivity::class.java, offline).setup().get()
        idle()
        // The offline screen sits one level down, as the only child of the fragment in
        // fcv_offline.
        return activity.supportFragmentManager.findFragmentById(R.id.fcv_offline)!!.childFragmentManager.fragments.single() as OfflineModeFragment
    }

    @Test
    fun offlineModeShowsMyMusicAndMyPodcastsTabs() {
        val tabs = openOfflineMode().binding!!.tlMusicPodcast
        // Each tab has a custom view whose first child is the label TextView.
        assertEquals(listOf("Mi música", "Mis podcasts"), (0 until tabs.tabCount).map { ((tabs.getTabAt(it)!!.customView as ViewGroup).getChildAt(0) as TextView).text.toString() })
    }

    @Test
    fun myMusicOfflineShowsTheEmptyStateAndOpensASongInThePlayer() {
        val music = openOfflineMode().childFragmentManager.fragments.filterIsInstance<MyMusicOfflineModeFragment>().single()
        // With no downloads stored, My music shows its empty state.
        assertEquals(View.VISIBLE, music.binding!!.clMusicEmptyState.visibility)
        // The item is set on the lazily built transition object before it is posted, and posting
        // it must start VideoPlayerActivity.
        music.viewModel.transitionLiveData.value = music.viewModel.itemTransitionLazy.value.also { it.item = MediaItem.AudioItem(titleItem = "Canción") }
        idle()
        assertEquals(VideoPlayerActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun myMusicOfflineMenuOnAPlayableSongOpensThePlayer() {
        val music = openOfflineMode().childFragmentManager.fragments.filterIsInstance<MyMusicOfflineModeFragment>().single()
        // The menu action on an audio item whose firebaseDestination is pm must start
        // VideoPlayerActivity.
        music.onItemMenu(MediaItem.AudioItem(titleItem = "Canción", firebaseDestination = "pm"))
        idle()
        assertEquals(VideoPlayerActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun myPodcastsOfflineFollowsTheFavouritePrograms() {
        // The podcasts tab is the only child that is not My music.
        val podcasts = openOfflineMode().childFragmentManager.fragments.single { it !is MyMusicOfflineModeFragment } as BaseFragment<*, *, *, *>
        // Feeds one favourite program to the favourites manager's listener. The podcasts view
        // model must follow it into LoadedState with exactly that program.
        GlobalContext.get().get<FavouritesManager>().contentListener.onValue(ContentResponse(programs = listOf(SongItem(idNordetor = "p1"))))
        idle()
        assertEquals(1, (podcasts.viewModel.stateLiveData.value as PodcastScreenState.LoadedState).programs.size)
        assertEquals(View.VISIBLE, podcasts.requireView().findViewById<View>(R.id.loadedView)!!.visibility)
    }

    @Test
    fun recreatedOfflineModeShowsItsScreenOnce() {
        // Built directly without an intent, unlike in openOfflineMode.
        val controller = Robolectric.buildActivity(OfflineModeActivity::class.java).setup()
        idle()
        controller.recreate()
        idle()
        // Collects the fragments one level inside each top fragment, where OfflineModeFragment
        // lives, to count how many the recreation left.
        val screens = controller.get().supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
        assertEquals(1, screens.filterIsInstance<OfflineModeFragment>().size)
    }
}
