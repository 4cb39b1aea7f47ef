/*
 * Builds the vote chain by hand and checks that cached votes track the user's profile document
 * only while the view model's listener is attached. The chain runs from preferences holding userId
 * u1 through a Firestore instance, repository and cache holder to the view model. A first update
 * must reach holder.cachedVotes. After clearCallbacks, a second update must leave the cached list
 * unchanged.
 */
package base

import analytics2.AnalyticsTracker
import android.content.Context
import app.base.VoteCacheHolder
import app.ordering.UserPreferences
import app.ordering.VotesRemoteDataSource
import app.ordering.VotesRepository
import app.radio.LegacyPreferencesStore
import app.radio.PreferencesStore
import com.google.firebase.firestore.FirebaseFirestore
import org.koin.core.context.stopKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VotesViewModelTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun cachedVotesFollowTheUsersProfileWhileListening() {
        val app = RuntimeEnvironment.getApplication()
        // commit writes synchronously, so userId is in place before any of the objects below read
        // it.
        val prefs = app.getSharedPreferences("votes", Context.MODE_PRIVATE).apply { edit().putString("userId", "u1").commit() }
        val store = PreferencesStore(prefs)
        val firestore = FirebaseFirestore()
        val holder = VoteCacheHolder(VotesRepository(VotesRemoteDataSource(firestore, UserPreferences(store, LegacyPreferencesStore(prefs)))),
            AnalyticsTracker(store, app), UserPreferences(store, LegacyPreferencesStore(prefs)))
        val vm = VotesViewModel(holder)
        // The listener is set before listening starts, so the first update already finds it.
        vm.getVotesReference().setListener(vm.voteDataListener)
        vm.getVotesReference().startListening()
        // The update goes to users/u1/profile, the id stored above. The cache is read straight
        // after, with no looper idle.
        firestore.document("users/u1/profile").update("votes", mapOf("2026-12-17" to listOf("3")))
        assertEquals(listOf("3"), holder.cachedVotes["2026-12-17"])
        vm.clearCallbacks()
        firestore.document("users/u1/profile").update("votes", mapOf("2026-12-17" to listOf("3", "5")))
        // Still only "3": the second update, made after clearCallbacks, is not picked up.
        assertEquals(listOf("3"), holder.cachedVotes["2026-12-17"])
    }
}
