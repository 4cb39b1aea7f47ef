package app.validation

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ValidatorsTest {
    @Test
    fun blankAndEmailChecks() {
        assertTrue(BlankValidator().isBlank(" \t"))
        assertTrue(BlankValidator().isBlank(null))
        assertFalse(BlankValidator().isBlank("a"))
        assertTrue(EmailValidator().isValidEmail(" ana@example.org "))
        assertFalse(EmailValidator().isValidEmail("ana@"))
    }
}
