/*
 * Shows LegalTermsDialog inside a fragment host that implements ConsentListener and keeps the
 * lists it receives. open() builds a bare FragmentActivity and adds the host. It then shows the
 * dialog on the host's child fragment manager with one consent item and one opposition item, and
 * idles the main looper. The tests check the rows and button labels, and what accept all does to
 * both lists and to the dialog. They also check that both the view model's privacy call and the
 * span in the info text add the policy page under the tag privacyPolicy.
 */
package registration

import android.os.Looper
import android.text.Spanned
import app.ui2.ClickSpan
import com.prisaradio.replicapp.m80.R
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.ui.privacy.PrivacyPolicyFragment
import com.nordetor.radio.presentation.register.LegalTermsDialog
import com.nordetor.radio.presentation.register.LegalTermsViewEntry
import consent.ConsentItem
import org.junit.After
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
class LegalTermsTest {
    /**
     * A Fragment, because the dialog is shown on its childFragmentManager. Both lists stay null
     * until the dialog calls back.
     */
    class Host : Fragment(), LegalTermsDialog.ConsentListener {
        var consents: List<ConsentItem>? = null
        var oppositions: List<ConsentItem>? = null
        override fun onConsentsUpdated(listConsent: ArrayList<ConsentItem>, listOpposite: ArrayList<ConsentItem>) {
            consents = listConsent
            oppositions = listOpposite
        }
    }

    @After
    fun stopApp() = stopKoin()

    private fun open(): Pair<Host, LegalTermsDialog> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The host is added with commitNow so its child fragment manager is ready before the
        // dialog is shown on it.
        val host = Host()
        activity.supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        val dialog = LegalTermsDialog(LegalTermsViewEntry.PrivacyPreferencesTerms(
            arrayListOf(ConsentItem("news", "consentimiento", "News")),
            arrayListOf(ConsentItem("titular", "oposicion", "Owner", "", true))))
        dialog.show(host.childFragmentManager, "legalTerms")
        shadowOf(Looper.getMainLooper()).idle()
        return host to dialog
    }

    @Test
    fun acceptAllSelectsConsentsClearsOppositionsAndCloses() {
        val (host, dialog) = open()
        // Laying out the list creates one row for each of the two items.
        val rows = dialog.binding!!.rvPrivacyPreferences.apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        assertEquals(2, rows.childCount)
        assertEquals(listOf(R.string.legal_terms_accept_all, R.string.legal_terms_decline_all, R.string.legal_terms_save).map { rows.context.getString(it) },
            with(dialog.binding!!) { listOf(btAcceptAll, btDeclineAll, btSave).map { it.text.toString() } })
        dialog.binding!!.btAcceptAll.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(host.consents!!.single().selected)
        assertFalse(host.oppositions!!.single().selected)
        // isAdded false means the dialog dismissed itself after reporting.
        assertFalse(dialog.isAdded)
    }

    @Test
    fun privacyTermsLinkOpensThePolicyPage() {
        val (host, dialog) = open()
        dialog.viewModel.onPrivacyTermsClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The policy page goes into the host's child fragment manager under the tag privacyPolicy.
        assertTrue(host.childFragmentManager.findFragmentByTag("privacyPolicy") is PrivacyPolicyFragment)
    }

    @Test
    fun privacyTermsWordsAreALinkToThePolicyPage() {
        val (host, dialog) = open()
        val view = dialog.binding!!.tvPrivacyConfigInfo
        val text = view.text as Spanned
        // single() requires exactly one ClickSpan. The range it covers must equal the
        // register_privacy_terms_span string.
        val link = text.getSpans(0, text.length, ClickSpan::class.java).single()
        assertEquals(view.resources.getString(R.string.register_privacy_terms_span), text.substring(text.getSpanStart(link), text.getSpanEnd(link)))
        link.onClick(view)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(host.childFragmentManager.findFragmentByTag("privacyPolicy") is PrivacyPolicyFragment)
    }
}
