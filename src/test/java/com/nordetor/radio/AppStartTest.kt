package com.nordetor.radio

import ads.AdLoader
import androidx.lifecycle.AppServices
import app.download.SerDownloadManager
import callbacks.StartDownloadHandler
import config.ConfigRepository
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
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
import java.io.File
import org.robolectric.annotation.GraphicsMode
import com.nordetor.radio.presentation.lansaza.LansaZaActivity
import com.nordetor.radio.presentation.lansaza.lansaza.LansaZaFragment
import androidx.fragment.app.FragmentActivity
import com.prisaradio.replicapp.m80.R
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The manifest's Application starts under Robolectric and sets up what the screens rest on. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun applicationStarts() {
        val app = RuntimeEnvironment.getApplication() as Los40Application
        assertFalse(app.didomiInitFailed)
        assertSame(GlobalContext.get().get<SerDownloadManager>(), AppServices.downloadManager)
        assertSame(StartDownloadHandler, AppServices.downloadDialogProvider.onStart)
        assertEquals("YOUR_AD_UNIT_PATH_4", AdLoader.defaultAdUnit)
        assertEquals(TimeUnit.SECONDS.toMillis(ConfigRepository.current.ads.cacheTimeout.toLong()), AdLoader.cacheTime)
    }

    /** The README's start command: the manifest's launcher activity starts and shows its first screen, or moves on to the next. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun launcherShowsFirstScreen() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val shown = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) shown += (if (v is Button) "[button] " else "") + v.text
            else if (v is ImageButton || (v.isClickable && v !is ViewGroup)) shown += "[button]"
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/first-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val next = shadowOf(activity).nextStartedActivity
        println("First screen: ${type.simpleName} ${shown}; next: ${next?.component?.className}")
        assertTrue(activity is LansaZaActivity)
        val host = (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        assertTrue(host.childFragmentManager.fragments.single() is LansaZaFragment)
    }
}
