/*
 * Drives episode downloads through SERDownloadManager, the podcast row's progress helper, the
 * download dialogs and the contextual menu, with a MockWebServer serving a 50,000-byte file. start
 * wires the dispatcher and creates a media with a unique id that points at the server. It also
 * mounts external storage and registers storage stats with free blocks; tests that need a full
 * disk register zero free blocks instead. Downloads start either directly on the IO dispatcher or
 * through AppServices.downloadDialogProvider, which raises a tagged dialog in the activity, and
 * waitFor polls until the outcome appears. Confirmation, Wi-Fi-only and maximum memory are set on
 * the manager before a download starts, so the matching dialog appears.
 */
package downloads

import android.os.Environment
import android.os.Looper
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.AppServices
import app.databinding.ItemDetailPodcastBinding
import app.download.SERDownloadManager
import app.download.model.SerMedia
import app.download.model.SerProgress.Status
import app.contextual.ContextualOption
import app.podcast.PodcastDetailAdapter
import android.view.View
import android.widget.TextView
import com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs.ContextualPlaylistDialogFragment
import com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs.ContextualPlaylistDialogViewEntry
import media.MediaItem
import com.prisaradio.replicapp.m80.R
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs

/** An episode file served by a mockwebserver is downloaded through the app's manager, rows and dialogs. */
@RunWith(RobolectricTestRunner::class)
class EpisodeDownloadTest {
    private val server = MockWebServer()
    /**
     * When set, the body is throttled to 2048 bytes per 100 ms, so 50,000 bytes take about 2.4
     * seconds. That gives the row time to show progress before it is cancelled.
     */
    private var slow = false
    private lateinit var manager: SERDownloadManager
    private lateinit var media: SerMedia

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            // HEAD requests get only the length; other requests get the zero-filled body.
            override fun dispatch(request: RecordedRequest) = if (request.method == "HEAD") MockResponse().setHeader("Content-Length", SIZE)
            else MockResponse().setBody(Buffer().write(ByteArray(SIZE))).apply { if (slow) throttleBody(2048, 100, TimeUnit.MILLISECONDS) }
        }
        server.start()
        manager = GlobalContext.get().get()
        // The nanoTime suffix gives each test's media its own id.
        media = SerMedia("e${System.nanoTime()}", "", "", "", "", server.url("/episodio.mp3").toString(), "", -1L)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // Registers 1000 total, free and available blocks, which the tests treat as enough space.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null), 1000, 1000, 1000)
    }

    @After
    fun stop() { stopKoin(); server.shutdown() }

    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        // This helper asserts at the end, so a timeout fails the test right here.
        assertTrue(check())
    }

    private fun activity() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().apply { setTheme(R.style.AppTheme) }

    /**
     * Binding the progress helper to media makes the row follow this media's download progress.
     */
    private fun row(activity: AppCompatActivity) =
        PodcastDetailAdapter.PodcastViewHolder(ItemDetailPodcastBinding.inflate(activity.layoutInflater)).apply { progressHelper.bind(media) }

    /** The episode's row raises [dialogTag] for [media]; the dialog is returned once its view is up. */
    private fun shownDialog(activity: AppCompatActivity, dialogTag: String): DialogFragment {
        row(activity)
        AppServices.downloadDialogProvider.onStart(media)
        var dialog: DialogFragment? = null
        // Polls until a fragment with the tag exists and has created its view, since the dialog is
        // shown through a transaction that runs on the looper.
        waitFor { dialog = activity.supportFragmentManager.findFragmentByTag(dialogTag) as? DialogFragment; dialog?.view != null }
        return dialog!!
    }

    /** The episode's row raises [dialogTag] for [media] and the test presses its accept button. */
    private fun acceptDialog(activity: AppCompatActivity, dialogTag: String) =
        shownDialog(activity, dialogTag).apply { requireView().findViewById<Button>(R.id.btnAccept)!!.performClick() }

    @Test
    fun downloadsTheEpisodeOnceConfirmed() {
        // With user confirmation on, the first start stops at FAIL_CONFIRM_DOWNLOAD. Setting
        // confirmed lets the second start run to SUCCESS.
        manager.setUserConfirmation(true)
        runBlocking(Dispatchers.IO) { manager.startDownload(media) }
        assertEquals(Status.FAIL_CONFIRM_DOWNLOAD, media.progress.status)
        manager.confirmed = true
        runBlocking(Dispatchers.IO) { manager.startDownload(media) }
        assertEquals(Status.SUCCESS, media.progress.status)
        // The file on disk must be exactly SIZE bytes, which is 50,000.
        assertEquals(SIZE.toLong(), File(media.localPath).length())
        assertTrue(media in manager.mediaListFlow.value)
    }

    @Test
    fun urlWithoutAFileNameFailsTheDownload() {
        // The URL "/" has no file name segment, and the download ends in FAIL_DOWNLOAD.
        val nameless = SerMedia("n${System.nanoTime()}", "", "", "", "", server.url("/").toString(), "", -1L)
        runBlocking(Dispatchers.IO) { manager.startDownload(nameless) }
        assertEquals(Status.FAIL_DOWNLOAD, nameless.progress.status)
    }

    @Test
    fun episodeRowShowsTheProgressAndCancelsOnTap() {
        slow = true
        val row = row(activity())
        AppServices.downloadDialogProvider.onStart(media)
        // Waits until the row's download view is visible and its progress bar is above 0.
        waitFor { row.binding.dvDownloadPodcastItem.visibility == View.VISIBLE && row.binding.dvDownloadPodcastItem.binding.progress.progress > 0 }
        // Tapping during the download cancels it: the status goes back to IDLE and the partial
        // file is removed.
        row.binding.dvDownloadPodcastItem.performClick()
        waitFor { media.progress.status == Status.IDLE }
        assertFalse(File(media.localPath).exists())
    }

    @Test
    fun confirmDialogStartsTheDownload() {
        manager.setUserConfirmation(true)
        acceptDialog(activity(), "download_confirm_dialog_tag")
        waitFor { media.progress.status == Status.SUCCESS }
    }

    @Test
    fun wifiOnlyDialogDownloadsOverAnyNetwork() {
        manager.setWifiOption(true)
        // Accepting the dialog raised under Wi-Fi-only downloads anyway and turns the option off.
        acceptDialog(activity(), "download_confirm_dialog_tag")
        waitFor { media.progress.status == Status.SUCCESS }
        assertFalse(manager.getWifiOption())
    }

    @Test
    fun spaceLimitDialogOpensThePickerWithTheLimitAndAPickedLimitRestartsTheDownload() {
        // A limit of 1000 is below the 50,000-byte file, so the max-size dialog is raised.
        manager.setMaxMemory(1000)
        val activity = activity()
        acceptDialog(activity, "download_max_size_dialog_tag")
        waitFor { activity.supportFragmentManager.findFragmentByTag("UpdateMaximumSpaceDownloadDialog")?.view != null }
        val picker = activity.supportFragmentManager.findFragmentByTag("UpdateMaximumSpaceDownloadDialog")!!
        // The picker receives the current limit as its "size" argument.
        assertEquals(1000L, picker.requireArguments().getLong("size"))
        // While the picker is open, the episode is back at IDLE.
        waitFor { media.progress.status == Status.IDLE }
        val sizes = picker.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvLansaTraList)!!
        // A layout pass so the size list binds its rows before the first one is clicked.
        sizes.measure(0, 0); sizes.layout(0, 0, 1000, 2000)
        sizes.getChildAt(0).performClick() // 256 MB
        picker.requireView().findViewById<View>(R.id.bMaximumSizeDialogSelect)!!.performClick()
        waitFor { media.progress.status == Status.SUCCESS }
        // 256 MB is 256 × 1024 × 1024 = 268,435,456 bytes.
        assertEquals(256L * 1024 * 1024, manager.getMaxMemory())
    }

    @Test
    fun notEnoughMemoryDialogResetsTheEpisode() {
        // With 0 free and 0 available blocks, the not-enough-memory dialog is raised.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null), 1000, 0, 0)
        val dialog = acceptDialog(activity(), "download_memory_dialog_tag")
        // Accepting resets the episode to IDLE and removes the dialog from the activity.
        waitFor { media.progress.status == Status.IDLE && !dialog.isAdded }
    }

    /** The episode's row raises [dialogTag]; the activity is recreated and whatever holds the tag afterwards is returned. */
    private fun dialogAfterRecreate(dialogTag: String): androidx.fragment.app.Fragment? {
        // The controller is kept so the activity can be recreated after the dialog is shown.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup().apply { get().setTheme(R.style.AppTheme) }
        shownDialog(controller.get(), dialogTag)
        // After recreation, the tests expect no fragment to hold the dialog's tag.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get().supportFragmentManager.findFragmentByTag(dialogTag)
    }

    @Test
    fun wifiOnlyDialogDoesNotOutliveARecreatedActivity() {
        manager.setWifiOption(true)
        assertEquals(null, dialogAfterRecreate("download_confirm_dialog_tag"))
    }

    @Test
    fun confirmDialogDoesNotOutliveARecreatedActivity() {
        manager.setUserConfirmation(true)
        assertEquals(null, dialogAfterRecreate("download_confirm_dialog_tag"))
    }

    @Test
    fun spaceLimitDialogDoesNotOutliveARecreatedActivity() {
        manager.setMaxMemory(1000)
        assertEquals(null, dialogAfterRecreate("download_max_size_dialog_tag"))
    }

    @Test
    fun notEnoughMemoryDialogDoesNotOutliveARecreatedActivity() {
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null), 1000, 0, 0)
        assertEquals(null, dialogAfterRecreate("download_memory_dialog_tag"))
    }

    @Test
    fun contextualMenuDownloadsThenDeletesOnceConfirmed() {
        val activity = activity()
        // The podcast item carries the media's id and URL, so the menu download targets the entry
        // the manager tracks.
        val episode = MediaItem.PodcastItem(titleItem = "Uno", idNordetor = media.id, urlTfp = media.remoteDownloadUrl)
        val option = ContextualOption(R.drawable.ic_download, "Descargar", "download")
        /** Opens the episode's menu and returns its download row once it reads [text]. */
        fun menuRow(text: Int): View {
            // A fresh sheet is built on each call, because its row text depends on whether the
            // episode is already downloaded.
            val sheet = ContextualPlaylistDialogFragment(ContextualPlaylistDialogViewEntry.ItemPodcastEntry(episode, arrayListOf(option), "podcast"))
            sheet.show(activity.supportFragmentManager, "podcast")
            val row = { sheet.binding?.rvContextualMenu?.getChildAt(0)?.findViewById<View>(R.id.clContextual) }
            // Waits until the first row shows the expected label: the download action before, the
            // delete action after.
            waitFor { row()?.findViewById<TextView>(R.id.tvContextualDialog)?.text == activity.getString(text) }
            return row()!!
        }
        menuRow(R.string.download_action_download).performClick()
        waitFor { manager.mediaListFlow.value.any { it.id == media.id } }
        // The file path is taken from the manager's list entry for this media.
        val file = File(manager.mediaListFlow.value.single { it.id == media.id }.localPath)
        assertTrue(file.exists())
        menuRow(R.string.download_action_delete).performClick()
        var dialog: DialogFragment? = null
        // Delete asks for confirmation in the dialog tagged download_delete_dialog_tag.
        waitFor { dialog = activity.supportFragmentManager.findFragmentByTag("download_delete_dialog_tag") as? DialogFragment; dialog?.view != null }
        dialog!!.requireView().findViewById<Button>(R.id.btnAccept)!!.performClick()
        // Accepting removes both the file and the manager's list entry.
        waitFor { !file.exists() && manager.mediaListFlow.value.none { it.id == media.id } }
    }

    /**
     * Size in bytes of the served body, which is also the expected file length.
     */
    private companion object { const val SIZE = 50_000 }
}
