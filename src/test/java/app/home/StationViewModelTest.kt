package app.home

import di.appModule
import di.dataModule
import di.viewModelModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import manager.StationsManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import station.Station

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StationViewModelTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun selectedStationReachesTheSharedViewModel() {
        val koin = startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(listOf(appModule, dataModule, viewModelModule))
        }.koin
        val shared = koin.get<StationViewModel>()
        val station = Station(id = "2", stationName = "Norte")
        koin.get<StationsManager>().set(SetStationAction(station))
        assertEquals(station, runBlocking { withTimeout(5000) { shared.station.first { it != null } } })
    }
}
