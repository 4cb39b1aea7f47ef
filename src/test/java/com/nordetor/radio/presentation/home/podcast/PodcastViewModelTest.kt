/*
 * Builds PodcastViewModel over a private repository holding a "tab" list and checks both its state
 * and its navigation events. Sections come out sorted by order, with the "radio" section left out,
 * and each section keeps its items with their firebaseDestination. openItem and selectItem are
 * read back from transitionLiveData without idling the looper, so those events have to be set
 * before each call returns.
 */
package com.nordetor.radio.presentation.home.podcast

import android.os.Looper
import app.database.ProfileReference
import app.database.Repo
import app.database.core.Path
import app.radio.NullableListRequest
import media.MediaItem
import model.ListItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PodcastViewModelTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun tabShowsKnownSectionsInOrderAndTapsBecomeNavigation() {
        val koin = GlobalContext.get()
        val root = ProfileReference(Repo(), Path(""))
        root.repo.load(
            """{"tab":[
              {"type":"playlistpodcast","order":2,"title1":"Programas","items":[{"typeItem":"playlistpodcast","title2":"Show","firebaseDestination":"programs/p1"}]},
              {"type":"radio","order":0,"title1":"Unknown"},
              {"type":"noticias","order":1,"title1":"Noticias","items":[{"typeItem":"noticias","title2":"News"}]}
            ]}"""
        )
        // PodcastComponents reads the list under the "tab" key through NullableListRequest; the
        // other three dependencies come from Koin.
        val vm = PodcastViewModel(PodcastComponents(NullableListRequest(root), "tab"), koin.get(), koin.get(), koin.get())
        shadowOf(Looper.getMainLooper()).idle()

        val sections = (vm.getState().value as PodcastSavedState.Init).listComponents
        assertEquals(listOf("Noticias", "Programas"), sections.map { it.headerTitle })
        val program = (sections[1] as ListItem.PodcastSection).listItems.single()
        assertEquals("programs/p1", program.firebaseDestination)

        // The Content event carries the type string as its subtitle and the tapped item as its
        // data.
        vm.openItem("playlistpodcast", program.firebaseDestination, program)
        val content = vm.transitionLiveData.value as PodcastState.Content
        assertEquals("playlistpodcast", content.subtitle)
        assertEquals(program, content.data)

        // A null item still produces a Content event, with null data, for a type such as "eventos"
        // that has no item behind it.
        vm.openItem("eventos", "events/e1", null)
        assertNull((vm.transitionLiveData.value as PodcastState.Content).data)

        val video = MediaItem.VideoItem(titleItem = "Clip")
        vm.selectItem(video)
        assertEquals(video, (vm.transitionLiveData.value as PodcastState.Selection).selection)
    }
}
