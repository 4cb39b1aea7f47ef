package com.nordetor.radio.presentation.home.live

import android.os.Looper
import app.automotive.HomeLiveViewModel
import app.database.ProfileReference
import app.radio.PreferencesStore
import model.ListItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LiveTabTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun savedStationIsSelectedAndItsPagesFillTheFeed() {
        val koin = GlobalContext.get()
        koin.get<ProfileReference>(named("firebase_database")).repo.load("""{"settings":{"brand":{"countries":[{
            "radioStations":[{"id":"s1","name":"One","stationName":"One"},{"id":"s2","name":"Two","stationName":"Two"}],
            "radioStationsSignals":[{"id":"s1"},{"id":"s2","sounded":{"presentador":"Ann","imagen":[{"url":"u"}]},
                "pages":{"home":[{"type":"audio","title1":"Hits","items":[{"title1":"Song"}]}]}}]}]}}}""")
        koin.get<PreferencesStore>().editor.putString("countryPosition", "0").putString("stationPosition", "1").putBoolean("autoplay", false).apply()
        LiveViewModel.selectedStationName = ""
        val viewModel = koin.get<LiveViewModel>()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Two", viewModel.state.station.stationName)
        assertEquals("Ann", viewModel.state.player.host)
        assertEquals(listOf("One", "Two"), koin.get<HomeLiveViewModel>().programsData.value!!.map { it.stationName })

        viewModel.selectStation(viewModel.state.station, viewModel.state.position)
        val section = viewModel.state.components.single() as ListItem.AudioSection
        assertEquals("Hits", section.headerTitle)
        assertEquals(1, section.listItems.size)
    }
}
