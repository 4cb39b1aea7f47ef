/*
 * Shows BlockScreenFragment in a bare FragmentActivity and checks how the config_block_screen
 * remote value shapes it. With enabled false the close icon stays visible. With enabled true it is
 * hidden, the message and button take their string resources, and tapping download starts an
 * activity for the configured url. show() commits with commitNow so the binding can be read right
 * after.
 */
package com.nordetor.radio.presentation.lansaza.blockscreen

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.prisaradio.replicapp.m80.R
import config.RemoteConfigProvider
import org.koin.core.context.GlobalContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BlockScreenFragmentTest {
    @After
    fun stop() = stopKoin()

    private fun show(): Pair<FragmentActivity, BlockScreenFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = BlockScreenFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment
    }

    @Test
    fun remoteFlagHidesCloseAndDownloadOpensTheConfiguredLink() {
        val koin = GlobalContext.get()
        val remoteConfig = koin.get<RemoteConfigProvider>().remoteConfig
        remoteConfig.set("config_block_screen", """{"enabled":false}""")
        assertEquals(View.VISIBLE, show().second.binding!!.ivClose.visibility)
        // show() builds a new activity and fragment each time, so the fragment created next is the
        // one that meets the enabled value.
        remoteConfig.set("config_block_screen", """{"enabled":true,"url":"market://store"}""")
        val (activity, fragment) = show()
        assertEquals(View.GONE, fragment.binding!!.ivClose.visibility)
        assertEquals(activity.getString(R.string.block_screen_message), fragment.binding!!.tvMessage.text.toString())
        assertEquals(activity.getString(R.string.download), fragment.binding!!.btnDownload.text.toString())
        fragment.binding!!.btnDownload.performClick()
        // Robolectric records the started intent, and its data string must be the url from the
        // remote value.
        assertEquals("market://store", shadowOf(activity).nextStartedActivity.dataString)
    }
}
