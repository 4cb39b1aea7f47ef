/*
 * Checks that the music tab view model builds its sections from the components/music list loaded
 * into the Koin profile reference. Sections are sorted by order, a section of unknown type is
 * dropped, and items whose type does not match their section are filtered out. Later edits to the
 * database also reach the state. The main looper is idled after each repository change so that
 * posted updates land in stateLiveData before the assertions read it.
 */
package com.nordetor.radio.presentation.home.music

import android.os.Looper
import app.database.ProfileReference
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
class MusicViewModelTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun musicTabShowsKnownComponentsInOrderAndFollowsChanges() {
        val koin = GlobalContext.get()
        val root = koin.get<ProfileReference>(named("firebase_database"))
        root.repo.load("""{"components":{"music":[
            {"type":"noticias","order":2,"title1":"News","items":[{"typeItem":"noticias","title1":"N1"},{"typeItem":"video","title1":"V"}]},
            {"type":"playlist","order":1,"title1":"Charts","items":[{"typeItem":"playlist","title1":"P1"}]},
            {"type":"mystery","order":0,"title1":"Unknown"}]}}""")
        val viewModel = koin.get<MusicViewModel>()
        shadowOf(Looper.getMainLooper()).idle()

        val sections = (viewModel.stateLiveData.value as MusicState.Init).listComponents
        assertEquals(listOf("Charts", "News"), sections.map { it.headerTitle })
        assertEquals(1, (sections[1] as ListItem.NewsSection).listItems.size)

        // Child index 1 of the stored array is the "Charts" entry, whose order 1 sorts it first,
        // so its new title has to show up as the first section's header.
        root.child("components/music/1").updateChildren(mapOf("title1" to "Top 40"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Top 40", (viewModel.stateLiveData.value as MusicState.Init).listComponents.first().headerTitle)
    }
}
