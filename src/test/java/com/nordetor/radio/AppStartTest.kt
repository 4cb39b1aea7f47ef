package com.nordetor.radio

import ads.AdLoader
import androidx.lifecycle.AppServices
import app.download.SerDownloadManager
import callbacks.StartDownloadHandler
import config.ConfigRepository
import java.util.concurrent.TimeUnit
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import okhttp3.mockwebserver.MockResponse
import app.database.ProfileReference
import org.robolectric.shadows.ShadowDialog
import testing.LocalApi
import testing.startLauncher
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Button
import android.widget.ImageButton
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import java.io.File
import java.time.Duration
import org.robolectric.annotation.GraphicsMode
import com.prisaradio.replicapp.m80.R
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The manifest's Application starts under Robolectric and sets up what the screens rest on. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val api = LocalApi()

    @Test
    fun applicationStarts() {
        val app = RuntimeEnvironment.getApplication() as Los40Application
        assertFalse(app.didomiInitFailed)
        assertSame(GlobalContext.get().get<SerDownloadManager>(), AppServices.downloadManager)
        assertSame(StartDownloadHandler, AppServices.downloadDialogProvider.onStart)
        assertEquals("YOUR_AD_UNIT_PATH_4", AdLoader.defaultAdUnit)
        assertEquals(TimeUnit.SECONDS.toMillis(ConfigRepository.current.ads.cacheTimeout.toLong()), AdLoader.cacheTime)
    }

    /**
     * The README's start command: the backend's content (stubs/app/database/backend.json) is loaded, the
     * launcher starts, the user agrees to the consent notice and allows notifications, and the activity the
     * launcher starts (the walkthrough, on a first launch) is shown; its texts and buttons are printed and
     * its PNG written to target/first-screen.png.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun launcherShowsFirstScreen() {
        api.server.enqueue(MockResponse()) // the splash's confirmation
        GlobalContext.get().get<ProfileReference>(named("firebase_database")).repo.load(File("stubs/app/database/backend.json").readText())
        val (launcher, next) = startLauncher()
        assertTrue("the launcher started nothing", next != null)
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(next!!.component!!.className) as Class<Activity>, next).setup().get()
        repeat(5) { // the page's image loads on other threads and crossfades in as it is drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); Thread.sleep(50); shown(activity)
        }
        val shown = shown(activity)
        println("First screen: ${launcher.javaClass.simpleName} started ${activity.javaClass.simpleName} $shown")
        assertTrue("no text shown", shown.any { !it.startsWith("[button]") })
    }

    @Test
    fun withAnEmptyDatabaseTheLauncherShowsTheConnectionError() {
        val title = RuntimeEnvironment.getApplication().getString(R.string.error_conexion_title)
        val launcher = startLauncher { shown(it, null).contains(title) }.first
        assertTrue(shown(launcher, null).contains(title))
    }

    /** The texts and buttons on screen in the activity's window and its dialogs, drawn as one PNG into [png]. */
    private fun shown(activity: Activity, png: String? = "target/first-screen.png"): List<String> {
        val shown = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE || !v.getGlobalVisibleRect(Rect())) return // hidden, or off the screen
            if (v is TextView && v.text.isNotBlank()) shown += (if (v is Button || v.isClickable) "[button] " else "") + v.text
            else if (v is ImageButton || (v.isClickable && v !is ViewGroup)) shown += "[button]"
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        val root = activity.window.decorView
        val windows = listOf(root) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
        windows.forEach(::walk)
        if (png != null) {
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            windows.forEach { w ->
                canvas.save(); canvas.translate((root.width - w.width) / 2f, (root.height - w.height) / 2f); w.draw(canvas); canvas.restore()
            }
            File("target").mkdirs()
            File(png).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        return shown
    }
}
