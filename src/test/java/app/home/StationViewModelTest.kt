/*
 * Checks that a station set through the StationsManager taken from Koin reaches the station flow
 * of the shared StationViewModel.
 */
package app.home

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import manager.StationsManager
import org.koin.core.context.GlobalContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import station.Station

@RunWith(RobolectricTestRunner::class)
class StationViewModelTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun selectedStationReachesTheSharedViewModel() {
        val koin = GlobalContext.get()
        val shared = koin.get<StationViewModel>()
        val station = Station(id = "2", stationName = "Norte")
        koin.get<StationsManager>().set(SetStationAction(station))
        // first skips the flow's null values until the station arrives, and withTimeout fails the
        // test after 5000 ms instead of blocking forever.
        assertEquals(station, runBlocking { withTimeout(5000) { shared.station.first { it != null } } })
    }
}
