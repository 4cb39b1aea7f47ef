/*
 * Opens the alternative home screen with a one-entry alternativeHome setting and a single station,
 * then taps play. The activity must show the entry's desc text and save the station name One for
 * the chosen country. On the tap, it must give the PlayerController streaming data named after the
 * station, with the entry's stUrl as its only mount point. The main looper is idled before the
 * assertions so loading has finished.
 */
package com.nordetor.radio.presentation.althome

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import app.database.ProfileReference
import app.listeners2.PlayerController
import app.radio.PreferencesStore
import com.prisaradio.replicapp.m80.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlternativeHomeTest {
    @After
    fun stop() = stopKoin()

    /** HomeEvent.DeployAlternativeHome opens it; nothing emits that event, so it is started as the host would. No station position is saved yet; the button plays the home's stream. */
    @Test
    fun showsTheDescriptionAndPlaysTheStationStream() {
        val koin = GlobalContext.get()
        // The entry under key "0" carries name, desc and stUrl; the brand holds one country with
        // station s1 and a matching signals node.
        koin.get<ProfileReference>(named("firebase_database")).repo.load("""{"settings":{"alternativeHome":{"0":{"name":"One","desc":"Only one button","stUrl":"http://localhost/one.mp3"}},
            "brand":{"countries":[{"radioStations":[{"id":"s1","name":"One","stationName":"One"}],"radioStationsSignals":[{"id":"s1"}]}]}}}""")
        val prefs = koin.get<PreferencesStore>()
        // countryPosition "0" picks the only country, from which the station name One is expected
        // to be read.
        prefs.editor.putString("countryPosition", "0").apply()
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName("com.nordetor.radio.presentation.althome.AlternativeHomeActivity") as Class<Activity>
        val activity = Robolectric.buildActivity(type).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Only one button", activity.findViewById<TextView>(R.id.descriptionTv)!!.text.toString())
        assertEquals("One", prefs.stationName)
        activity.findViewById<android.view.View>(R.id.playIv)!!.performClick()
        val stream = koin.get<PlayerController>().streamingData!!
        // Name and URL are compared as one pair so a failure shows both, and single() also
        // requires exactly one mount point.
        assertEquals("One" to "http://localhost/one.mp3", stream.name to stream.urlMountPoint.single().url)
    }
}
