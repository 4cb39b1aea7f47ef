/*
 * Checks the search screen's view models, taken straight from Koin: a landing-page search event,
 * the query flowing into screen state and tab listeners, and the back arrow. Events are posted and
 * the resulting LiveData values are read back at once, with no looper idling. Two different
 * SearchViewModel types are used, one from app.nav.args and one from this package.
 */
package com.nordetor.radio.presentation.search

import app.nav.args.HomeSearchEvent
import app.nav.args.SearchDirections
import app.nav.args.SearchQueryListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun landingSearchOpensTheResults() {
        val viewModel = GlobalContext.get().get<app.nav.args.SearchViewModel>()
        viewModel.events.post(HomeSearchEvent.Search)
        assertSame(SearchDirections.Default.instance, viewModel.transitionLiveData.value)
    }

    @Test
    fun queryBecomesTheScreenStateAndReachesEveryTab() {
        val viewModel = GlobalContext.get().get<SearchViewModel>()
        val heard = mutableListOf<String>()
        // Each listener records which tab heard which query.
        viewModel.searchCallback.readLiveData.addListener(SearchQueryListener { heard += "read:$it" })
        viewModel.searchCallback.audioLiveData.addListener(SearchQueryListener { heard += "audio:$it" })
        viewModel.queryInput.value = "rock"
        assertEquals(SearchState.Content("rock"), viewModel.uiState.value)
        viewModel.onSearch("jazz")
        assertEquals(SearchState.Content("jazz"), viewModel.uiState.value)
        // Each query reaches the audio tab before the read tab, and both queries arrive in order,
        // whether set through queryInput or through onSearch.
        assertEquals(listOf("audio:rock", "read:rock", "audio:jazz", "read:jazz"), heard)
    }

    @Test
    fun backArrowLeadsHome() {
        val viewModel = GlobalContext.get().get<SearchViewModel>()
        viewModel.events.post(SearchEvent.ButtonClicked)
        assertSame(SearchTransition.NavigateHome, viewModel.transitionLiveData.value)
    }
}
