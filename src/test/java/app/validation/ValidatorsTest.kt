/*
 * Checks both validators on a few inputs. Whitespace-only text and null count as blank, while "a"
 * does not. An address with surrounding spaces passes the email check, and one with nothing after
 * the @ fails.
 */
package app.validation

import org.koin.core.context.stopKoin
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ValidatorsTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun blankAndEmailChecks() {
        assertTrue(BlankValidator().isBlank(" \t"))
        assertTrue(BlankValidator().isBlank(null))
        assertFalse(BlankValidator().isBlank("a"))
        assertTrue(EmailValidator().isValidEmail(" ana@example.org "))
        assertFalse(EmailValidator().isValidEmail("ana@"))
    }
}
