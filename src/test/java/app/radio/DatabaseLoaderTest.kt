/*
 * Exercises two database helpers over an in-memory Repo. A StringLoader fed by a DataListener
 * reports the node's value when listening starts and again after a write. A ChildUpdater writes
 * one named child and reports completion. Both paths deliver through the main looper, so each test
 * idles it before asserting.
 */
package app.radio

import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.data.entity.ErrorDataEntity
import app.database.ProfileReference
import app.database.Repo
import app.database.core.Path
import org.koin.core.context.stopKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class DatabaseLoaderTest {
    @After
    fun stopApp() = stopKoin()

    private val root = ProfileReference(Repo(), Path(""))
    private val values = mutableListOf<Any?>()
    /**
     * Values and errors go into one list in arrival order, so the equality check also proves that
     * no error arrived.
     */
    private val callback = object : BaseLoader.ValueCallback<Any?> {
        override fun onValue(value: Any?) { values += value }
        override fun onError(data: ErrorDataEntity) { values += data }
    }

    @Test
    fun loaderGetsTheValueOnListenAndAfterEachWrite() {
        root.repo.load("""{"settings":{"brand":{"name":"Radio"}}}""")
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("t", Context.MODE_PRIVATE)
        val ref = root.child("settings/brand/name")
        val loader = StringLoader(prefs, ref)
        // The callback is set before listening starts, so the first value, "Radio", already
        // reaches it.
        loader.setCallback(callback)
        DataListener(ref, loader).listen(false)
        // The write goes to the parent node as a map and changes only "name". The listener on
        // settings/brand/name must still see it, so the list ends as Radio, then Radio 2.
        root.child("settings/brand").updateChildren(mapOf("name" to "Radio 2"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Any?>("Radio", "Radio 2"), values)
    }

    @Test
    fun childUpdaterWritesOneChild() {
        var done = 0
        val updater = ChildUpdater(root.child("users/u1"), object : ChildUpdater.UpdateCallback {
            override fun onComplete() { done++ }
            override fun onError(ror: ErrorDataEntity) {}
        })
        // updateChild takes the value first and the key second: "tok" lands under users/u1/token,
        // where the last assertion reads it back.
        updater.updateChild("tok", "token")
        shadowOf(Looper.getMainLooper()).idle()
        // done counts onComplete calls; exactly one is expected for one write.
        assertEquals(1, done)
        assertEquals("tok", root.repo.get(Path("users/u1/token"))?.asString)
    }
}
