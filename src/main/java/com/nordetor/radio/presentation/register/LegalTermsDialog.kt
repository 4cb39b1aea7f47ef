/*
 * Full-screen dialog that shows consent and opposition privacy items, lets the user change them,
 * and reports both lists to the parent fragment. The items arrive in a LegalTermsViewEntry stored
 * in the arguments and are merged into one adapter list. The consent and opposition lists keep the
 * same item objects. Save, accept all and decline all each report both lists through
 * consentListener before dismissing. The listener is taken from the parent on attach and cleared
 * on detach. Tapping the terms link goes through the view model, whose transition opens the
 * privacy policy.
 */
package com.nordetor.radio.presentation.register

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.base.BaseBindingFragment
import base.BaseViewModel
import app.databinding.LegalTermsFragmentBinding
import com.prisaradio.replicapp.m80.R
import consent.ConsentItem
import dialog.PlaylistDialogManager
import legalterms.LegalTermsResult
import legalterms.LegalTermsState
import legalterms.LegalTermsTransition
import legalterms.LegalTermsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import preferences.PrivacyPreferencesAdapter
import app.ui2.SpanUtils
import app.ui.privacy.PrivacyPolicyInvoker

class LegalTermsDialog() : BaseBindingFragment<LegalTermsState, LegalTermsTransition, LegalTermsFragmentBinding, LegalTermsViewModel>(),
    PrivacyPreferencesAdapter.Listener {

    private val legalTermsViewModel by viewModel<LegalTermsViewModel>()
    /**
     * Consents followed by oppositions; this list backs the adapter, while the two lists below
     * hold the same items split by kind.
     */
    val allPreferences = ArrayList<ConsentItem>()
    val consentPreferences = ArrayList<ConsentItem>()
    val oppositePreferences = ArrayList<ConsentItem>()
    val pendingPreferences = ArrayList<ConsentItem>()
    val selectedPreferences = ArrayList<ConsentItem>()
    /**
     * Non-null only when the parent fragment implements ConsentListener; while null, reported
     * lists are dropped.
     */
    var consentListener: ConsentListener? = null
    /**
     * Built on first use, which is the first accept all or decline all tap.
     */
    private val presenter by lazy { PlaylistDialogManager(this) }

    /**
     * Stores the entry under "args", the key setupView reads it back from.
     */
    constructor(viewEntry: LegalTermsViewEntry) : this() {
        arguments = Bundle().apply {
            putParcelable("args", viewEntry)
        }
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> LegalTermsFragmentBinding {
        return LegalTermsFragmentBinding::inflate
    }

    /**
     * Hands the Koin-provided instance to the base class.
     */
    override val viewModel: LegalTermsViewModel get() = legalTermsViewModel

    override fun setupListeners() {
        binding?.apply {
            btAcceptAll.setOnClickListener {
                onAcceptAllChanged(true)
            }
            btDeclineAll.setOnClickListener {
                onAcceptAllChanged(false)
            }
            btSave.setOnClickListener {
                // Reports before dismissing, since onDetach clears consentListener and a later
                // call would reach no one.
                updatePreferences(consentPreferences, oppositePreferences)
                dismiss()
            }
            ivBack.setOnClickListener {
                dismiss()
            }
        }
    }

    override fun setupView() {
        // A missing entry leaves every list empty and no adapter set on the recycler view.
        arguments?.getParcelable<LegalTermsViewEntry>("args")?.let {
            if (it is LegalTermsViewEntry.PrivacyPreferencesTerms) {
                // Example: two consents and one opposition give allPreferences three items, with
                // the opposition last.
                it.listConsent.forEach {
                    allPreferences.add(it)
                    consentPreferences.add(it)
                }
                it.listOpposition.forEach {
                    allPreferences.add(it)
                    oppositePreferences.add(it)
                }
                binding?.rvPrivacyPreferences?.apply {
                    setHasFixedSize(true)
                    val preferencesAdapter =
                        PrivacyPreferencesAdapter(allPreferences, it.listConsent, it.listOpposition, requireContext())
                    preferencesAdapter.listener = this@LegalTermsDialog
                    adapter = preferencesAdapter
                }
            }
        }
        binding?.tvTitlePrivacypreference?.text = context?.resources?.getString(R.string.register_pref_privacity_title)
        binding?.tvPrivacyConfigInfo?.apply {
            val infoText = resources.getString(R.string.privacy_config_info)
            val termsSpan = resources.getString(R.string.register_privacy_terms_span)
            // Turns the terms fragment of the info text into a clickable link
            text = with(SpanUtils) {
                infoText.linkifyText(
                    arrayOf(SpanUtils.createLinkPair(termsSpan) { legalTermsViewModel.onPrivacyTermsClick() }),
                    ContextCompat.getColor(context, R.color.brownish_grey)
                )
            }
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun restoreState(state: LegalTermsState) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the full-screen style is in place before the dialog is built.
        setStyle(
            STYLE_NORMAL,
            R.style.AppTheme_FullScreenDialog
        )
    }

    override fun onTransition(transition: LegalTermsTransition) {
        // The only transition opens the privacy policy page.
        PrivacyPolicyInvoker(this).invoke()
    }

    override fun onParentFragmentAttached(fragment: Fragment) {
        // Safe cast: a parent that does not implement ConsentListener yields null instead of
        // throwing.
        consentListener = fragment as? ConsentListener
    }

    override fun onDetach() {
        super.onDetach()
        consentListener = null
    }

    // Accept all selects every consent and clears every opposition, decline all the reverse; the
    // lists are reported as Save does, and the choice is also sent under the "legalTerms" key.
    override fun onAcceptAllChanged(accepted: Boolean) {
        consentPreferences.forEach { it.selected = accepted }
        oppositePreferences.forEach { it.selected = !accepted }
        presenter.sendResult(LegalTermsResult(accepted), "legalTerms")
        updatePreferences(consentPreferences, oppositePreferences)
        dismiss()
    }

    override fun updatePreferences(
        listConsent: ArrayList<ConsentItem>,
        listOpposite: ArrayList<ConsentItem>
    ) {
        // Passes the given lists as they are, so the listener receives the same item objects the
        // dialog holds.
        consentListener?.onConsentsUpdated(listConsent, listOpposite)
    }

    /**
     * Implemented by the parent fragment to receive the final consent and opposition lists.
     */
    interface ConsentListener {
        fun onConsentsUpdated(listConsent: ArrayList<ConsentItem>, listOpposite: ArrayList<ConsentItem>)
    }

}
