/*
 * Drives the register form inside a bare FragmentActivity, with the entry passed under "entryArg"
 * as a register entry holding one consent. It checks the four field hints against their string
 * resources. Then it fills a valid form and expects the accept button to be enabled. Finally it
 * changes only the repeated password and expects the button to be disabled.
 */
package registration

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.nordetor.radio.presentation.register.RegisterFragment
import com.nordetor.radio.presentation.register.RegisterViewEntry
import consent.ConsentItem
import org.junit.After
import com.prisaradio.replicapp.m80.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RegisterFormTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun filledValidFormEnablesRegisterAndMismatchedPasswordsDisableIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = RegisterFragment().apply {
            arguments = Bundle().apply {
                putParcelable("entryArg", RegisterViewEntry.OnRegister(listOf(ConsentItem("news", "consentimiento", "News"))))
            }
        }
        // commitNow attaches the fragment synchronously, so its binding exists on the next line; a
        // plain commit would leave it unset until the looper ran.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val binding = fragment.binding!!
        assertEquals(listOf(R.string.login_hint_mail, R.string.register_hint_birthday, R.string.login_hint_password, R.string.register_hint_repeat_password).map(activity::getString),
            listOf(binding.etcMail, binding.etcBirthday, binding.etcPassword, binding.etcRepeatPassword).map { it.etText.hint.toString() })
        binding.etcMail.setEditText("ana@example.org")
        binding.etcPassword.setEditText("secret123")
        binding.etcRepeatPassword.setEditText("secret123")
        // Calls the date callback directly; picker months count from zero, so month 2 with day 5
        // is 5 March 1990.
        fragment.onDateSet(android.widget.DatePicker(activity), 1990, 2, 5)
        binding.cbLegal.isChecked = true
        // Idles the looper so any validation work that was posted reaches the button before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(binding.btAcceptAll.isEnabled)
        // Only the repeated password differs now, so the button turning off can come only from the
        // mismatch.
        binding.etcRepeatPassword.setEditText("secret124")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(binding.btAcceptAll.isEnabled)
    }
}
