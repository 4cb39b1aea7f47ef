package com.nordetor.radio.presentation.walkthrough

import app.database.ProfileReference
import di.appModule
import di.dataModule
import di.viewModelModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WalkThroughViewModelTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun storedPagesReachTheWalkthroughInOrder() {
        val koin = startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(listOf(appModule, dataModule, viewModelModule))
        }.koin
        koin.get<ProfileReference>(named("firebase_database")).child("settings/walkthrough").setValue(listOf(
            mapOf("title" to "Second", "order" to 2), mapOf("title" to "First", "order" to 1)))
        val state = koin.get<WalkThroughViewModel>().stateLiveData.value as WalkThroughState.Walkthroughs
        assertEquals(listOf("First", "Second"), state.walkthroughs.map { it.title })
    }
}
