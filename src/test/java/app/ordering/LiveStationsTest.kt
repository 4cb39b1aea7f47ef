/*
 * Builds a settings tree with two stations in one country and live nodes keyed by the same ids
 * (signals, program and pages), saves a country and station choice, then asks LiveStationsCallback
 * to refresh and checks what it emits. load sets the observer before refresh and idles the main
 * looper, so the emission lands in emitted; each test expects exactly one emission. The two tests
 * differ only in whether a local station is saved for the current station.
 */
package app.ordering

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import app.business.ContentError
import app.database.ProfileReference
import app.radio.PreferencesStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import response.LivePages
import station.Station

@RunWith(RobolectricTestRunner::class)
class LiveStationsTest {
    @After
    fun stopApp() = stopKoin()

    /**
     * A getter, so each use reads the global Koin context that exists at call time.
     */
    private val koin get() = GlobalContext.get()
    private val emitted = mutableListOf<List<LivePages>>()

    private fun load(localStation: Boolean) {
        // Station s1 has a local station l1 in region r1, and the signals list also holds an entry
        // for l1 with its own NORTH signal. That entry is joined in when the local station is
        // chosen. s2 has a live node holding only its id.
        koin.get<ProfileReference>(named("firebase_database")).repo.load("""{"settings":{"brand":{"countries":[{
            "radioStations":[{"id":"s1","name":"One","stationName":"One","baseColor":"#112233",
                "localStations":{"r1":{"id":"r1","stations":[{"id":"l1","name":"One North","regionId":"r1"}]}}},
              {"id":"s2","name":"Two","stationName":"Two"}],
            "radioStationsSignals":[{"id":"s1","signals":[{"mount":"ONE","priority":1}],"sounded":{"presentador":"Ann"},
                "pages":{"home":[{"type":"audio","title1":"Hits"}]}},
              {"id":"l1","signals":[{"mount":"NORTH","priority":1}]},{"id":"s2"}]}]}}}""")
        val store = koin.get<PreferencesStore>()
        // countryPosition "0" selects the only country and stationId "s1" the first station.
        store.editor.putString("countryPosition", "0").putString("stationId", "s1").apply()
        // The local station's id, name and region are saved only when localStation is true, the
        // case the second test checks.
        if (localStation) store.editor.putString("localStationId", "l1").putString("localStationName", "One North")
            .putString("region", "r1").apply()
        val stations = koin.get<LiveStationsCallback>()
        stations.observer = object : Observable.Observer<List<LivePages>> {
            override fun onValue(value: List<LivePages>) { emitted += value }
            override fun onError(error: ContentError) {}
        }
        stations.refresh()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun stationsAndTheirLiveNodesJoinIntoStations() {
        load(localStation = false)
        val pages = emitted.single()
        // Station.build turns the emitted pages into stations in the order of the radioStations
        // array: One, then Two.
        val stations = Station.build(pages)
        assertEquals(listOf("One", "Two"), stations.map { it.stationName })
        assertEquals("ONE", stations[0].signals.single().mount)
        assertEquals("Ann", stations[0].program.presentador)
        assertEquals("audio", pages[0].pages.home.single().type)
    }

    @Test
    fun theCurrentStationPlaysItsSavedLocalStation() {
        load(localStation = true)
        // With l1 saved, the first entry carries the local station's name and its NORTH signal
        // instead of s1's ONE.
        val current = emitted.single()[0]
        assertEquals("One North", current.station.stationName)
        assertEquals("NORTH", current.station.signals.single().mount)
    }
}
