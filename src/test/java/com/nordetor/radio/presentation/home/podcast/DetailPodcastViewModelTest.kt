/*
 * Tests the program detail view model against a private repository holding a programs/p1 array of
 * sections. loadProgram saves a registered profile, loads the JSON and builds the view model with
 * a program item pointing at programs/p1. It then idles the main looper and reads the Podcast
 * state. The first test covers ordering inside and across sections, type filtering, and the header
 * 2 section coming first. The second checks that an empty header 2 section does not drop the
 * program's other sections.
 */
package com.nordetor.radio.presentation.home.podcast

import analytics2.PlaylistFilter
import android.os.Looper
import app.database.ProfileReference
import app.database.Repo
import app.database.core.Path
import app.ordering.ProgramListCallback
import app.ordering.UserPreferences
import app.radio.NullableListRequest
import com.nordetor.radio.presentation.home.podcast.detail.DetailPodcastState
import com.nordetor.radio.presentation.home.podcast.detail.DetailPodcastViewModel
import media.MediaItem
import model.CurrentUserProfile
import model.ListItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DetailPodcastViewModelTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun programSectionsLoadWithTheLatestEpisodeFirstAndOnlyKnownTypes() {
        val state = loadProgram(
            """{"programs":{"p1":[
              {"type":"playlistpodcast","order":2,"header":1,"title1":"Episodios","items":[
                {"typeItem":"podcast","order":2,"title2":"Ep B"},{"typeItem":"podcast","order":1,"title2":"Ep A"},{"typeItem":"audio","order":3,"title2":"Not an episode"}]},
              {"type":"radio","order":1,"header":1,"title1":"Unknown","items":[{"typeItem":"radio","order":1}]},
              {"type":"playlistpodcast","order":3,"header":2,"title1":"Ultimo","items":[
                {"typeItem":"podcast","order":5,"title2":"Ep C"},{"typeItem":"podcast","order":4,"title2":"Ep D"}]}
            ]}}"""
        )
        val sections = state.podcastList.map { it as ListItem.EpisodeSection }
        // The "radio" section is absent, and "Ultimo" (header 2) leads even though its order, 3,
        // is the highest of the three sections.
        assertEquals(listOf("Ultimo", "Episodios"), sections.map { it.headerTitle })
        // Of Ep C (order 5) and Ep D (order 4), only Ep D is expected, so the header 2 section
        // keeps just the lowest-ordered episode.
        assertEquals(listOf("Ep D"), sections[0].listItems.map { it.titleItem })
        // Ep A (order 1) comes before Ep B (order 2) even though the JSON lists B first, and the
        // "audio" item is filtered out of the section.
        assertEquals(listOf("Ep A", "Ep B"), sections[1].listItems.map { it.titleItem })
        assertEquals("Show", state.itemProgram?.titleItem)
        assertTrue(state.register)
    }

    @Test
    fun anEmptyLatestEpisodeSectionKeepsTheProgramsOtherSections() {
        val state = loadProgram(
            """{"programs":{"p1":[
              {"type":"playlistpodcast","order":1,"header":1,"title1":"Episodios","items":[{"typeItem":"podcast","order":1,"title2":"Ep A"}]},
              {"type":"playlistpodcast","order":2,"header":2,"title1":"Ultimo","items":[]}
            ]}}"""
        )
        // With no items at all, the header 2 "Ultimo" section still appears and still comes before
        // "Episodios".
        assertEquals(listOf("Ultimo", "Episodios"), state.podcastList.map { it.headerTitle })
    }

    /** Loads the program "p1" from the given database JSON into a detail view model, for a registered user. */
    private fun loadProgram(json: String): DetailPodcastState.Podcast {
        val koin = GlobalContext.get()
        val prefs = koin.get<UserPreferences>()
        // The register assertion in the first test depends on this profile being saved before the
        // view model is constructed.
        prefs.saveCountry(CurrentUserProfile(register = true))
        // A new Repo is built here instead of taking one from Koin, so each call sees only the
        // JSON it was given.
        val root = ProfileReference(Repo(), Path(""))
        root.repo.load(json)
        val vm = DetailPodcastViewModel(
            MediaItem.ProgramItem(titleItem = "Show", firebaseDestination = "programs/p1"),
            ProgramListCallback(NullableListRequest(root), PlaylistFilter),
            prefs, koin.get(), koin.get()
        )
        shadowOf(Looper.getMainLooper()).idle()
        return vm.getState().value as DetailPodcastState.Podcast
    }
}
