/*
 * Round-trips tag trees through serialize and NavigationHelper.readTag, which reads one tag from a
 * DataInputStream. The tests build a compound holding a map, a mixed list and a marker, then a
 * string containing an emoji, then a lone unknown type byte. They expect equal tags after reading
 * back, entry order kept, and an IOException for the unknown byte.
 */
package app.tags

import helpers.NavigationHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayInputStream
import java.io.DataInputStream
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class TagSerialisationTest {
    @After
    fun tearDown() = stopKoin()

    /**
     * Wraps the bytes in a fresh stream, so readTag always starts at the first byte.
     */
    private fun read(bytes: ByteArray) = NavigationHelper.readTag(DataInputStream(ByteArrayInputStream(bytes)))

    @Test
    fun nestedTagsReadBackAsWritten() {
        val inner = MapTag().apply { entries["flag"] = BoolTag().apply { value = true } }
        val list = TagList().apply { tags.add(StringTag("a")); tags.add(DoubleTag().apply { value = 2.5 }) }
        val root = CompoundTag().apply { entries["inner"] = inner; entries["list"] = list; entries["none"] = MarkerTag() }

        val back = read(root.serialize()) as CompoundTag

        assertEquals(root, back)
        // Keys must come back in insertion order: inner, list, none.
        assertEquals(listOf("inner", "list", "none"), back.entries.keys.toList())
        assertTrue(((back.entries["inner"] as MapTag).entries["flag"] as BoolTag).value)
    }

    @Test
    fun emojiStringReadsBack() {
        // The emoji lies outside the Basic Multilingual Plane, so the Kotlin String holds it as a
        // surrogate pair; reading back must keep both halves.
        val tag = StringTag("Radio 🎵")

        assertEquals(tag, read(tag.serialize()))
    }

    @Test(expected = IOException::class)
    fun unknownTypeIsRefused() {
        // The stream holds only the byte 7, which readTag must refuse with an IOException rather
        // than return a tag.
        read(byteArrayOf(7))
    }
}
