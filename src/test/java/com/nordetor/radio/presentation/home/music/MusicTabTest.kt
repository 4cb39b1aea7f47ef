package com.nordetor.radio.presentation.home.music

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import app.database.ProfileReference
import app.radio.PreferencesStore
import app.radio.playlist.PlaylistAdapter
import com.nordetor.radio.presentation.home.HomeActivity
import com.nordetor.radio.presentation.players.data.PlayerPreferences
import com.nordetor.radio.presentation.players.entities.PlayerMusicPlatformEntity
import com.nordetor.radio.presentation.typeslivescomponents.playlist.TypePlaylistFragment
import com.prisaradio.replicapp.m80.R
import model.ListItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MusicTabTest {
    @After
    fun stopApp() = stopKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun dualPlaylistOpensOnTheFirstPlatformWithItsSongs() {
        val koin = GlobalContext.get()
        koin.get<ProfileReference>(named("firebase_database")).repo.load("""{"settings":{"brand":{"countries":[{"radioStations":[{"id":"s1","name":"One","stationName":"One","colors":["#000000","#ffffff"]}],"radioStationsSignals":[{"id":"s1"}]}]}},
            "components":{"music":[{"type":"playlistdual","order":1,"title1":"Dual","items":[{"typeItem":"playlistdual","title1":"Hits","firebaseDestination":"charts/hits"}]}]},
            "charts":{"hits":{"spotify":{"title1":"Hits S","type":"playlist","items":[{"title2":"Song A","order":1},{"title2":"Song B","order":2}]}}}}""")
        koin.get<PreferencesStore>().editor.putString("countryPosition", "0").putString("stationPosition", "0").putBoolean("autoplay", false).apply()
        PlayerPreferences(RuntimeEnvironment.getApplication()).setPlatformsEntity(
            listOf(PlayerMusicPlatformEntity("Spotify", true), PlayerMusicPlatformEntity("Apple Music")))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.navController.navigate(R.id.musicFragment)
        idle()
        val host = home.supportFragmentManager.fragments.first() as NavHostFragment
        val music = host.childFragmentManager.primaryNavigationFragment as MusicFragment
        val section = (music.viewModel.stateLiveData.value as MusicState.Init).listComponents.first() as ListItem.PlaylistSection
        music.onItemClick(section.listItems.first(), "playlistdual")
        idle()
        val playlist = host.childFragmentManager.primaryNavigationFragment as TypePlaylistFragment
        assertEquals("charts/hits/spotify", playlist.viewModel.firebaseDestination)
        val adapter = playlist.binding!!.rvTypePlaylist.adapter as PlaylistAdapter
        assertEquals(listOf("Song A", "Song B"), adapter.items.drop(1).map { it.titleItem })
    }
}
