/*
 * Checks that the use case, given a path, reports the node stored there and each later write to it
 * to its observer until detach is called. The order matters: the JSON is loaded, the observer set,
 * the use case invoked with the path, and the main looper idled. Each write is followed by another
 * idle, because the assertions only read got after the looper has run.
 */
package app.ordering

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import app.business.ContentError
import app.business.SongsData
import app.database.ProfileReference
import app.database.Repo
import app.database.core.Path
import app.radio.SingleItemLoader
import kotlinx.coroutines.runBlocking
import org.koin.core.context.stopKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GetListSongsUseCaseTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun playlistSongsArriveFromItsDestinationUntilDetached() {
        val root = ProfileReference(Repo(), Path(""))
        root.repo.load("""{"charts":{"top":{"title1":"Top","type":"playlist","items":[{"title":"Song A","order":1},{"title":"Song B","order":2}]}}}""")
        val got = mutableListOf<SongsData>()
        val useCase: GetListSongsUseCase = ScheduleCallback(SingleItemLoader(root))
        useCase.observer = object : Observable.Observer<SongsData> {
            override fun onValue(value: SongsData) { got += value }
            override fun onError(error: ContentError) {}
        }
        // The invocation suspends, so runBlocking holds the test until it returns; the assertions
        // still wait for a main-looper idle before reading got.
        runBlocking { useCase("charts/top") }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Top", got.single().title1)
        assertEquals(2, got.single().items.size)
        // Only title1 is changed, so items stay as loaded; got.last() reads the second emission.
        root.child("charts/top").updateChildren(mapOf("title1" to "Top 40"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Top 40", got.last().title1)
        // After detach a further write must add nothing: got keeps two values, the first load and
        // the "Top 40" update.
        useCase.detach()
        root.child("charts/top").updateChildren(mapOf("title1" to "Gone"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, got.size)
    }
}
