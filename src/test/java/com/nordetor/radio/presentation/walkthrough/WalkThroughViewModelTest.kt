/*
 * Checks that walkthrough pages written to the database reference reach WalkThroughViewModel
 * sorted by their order field. The pages are written before the view model is created, and idling
 * the main looper delivers the read.
 */
package com.nordetor.radio.presentation.walkthrough

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import app.database.ProfileReference
import org.koin.core.context.GlobalContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WalkThroughViewModelTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun storedPagesReachTheWalkthroughInOrder() {
        val koin = GlobalContext.get()
        // Pages are stored out of order (order 2, then order 1), so the assertion shows that they
        // are sorted.
        koin.get<ProfileReference>(named("firebase_database")).child("settings/walkthrough").setValue(listOf(
            mapOf("title" to "Second", "order" to 2), mapOf("title" to "First", "order" to 1)))
        val viewModel = koin.get<WalkThroughViewModel>()
        shadowOf(Looper.getMainLooper()).idle()
        val state = viewModel.stateLiveData.value as WalkThroughState.Walkthroughs
        assertEquals(listOf("First", "Second"), state.walkthroughs.map { it.title })
    }
}
