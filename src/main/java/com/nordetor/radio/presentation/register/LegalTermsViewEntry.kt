/*
 * Parcelable argument for the legal terms dialog, carrying separate consent and opposition item
 * lists that the dialog reads from its arguments.
 */
package com.nordetor.radio.presentation.register

import android.os.Parcelable
import androidx.annotation.Keep
import consent.ConsentItem
import kotlinx.parcelize.Parcelize

@Keep
sealed class LegalTermsViewEntry : Parcelable {
    @Parcelize
    data class PrivacyPreferencesTerms(
        val listConsent: ArrayList<ConsentItem>,
        val listOpposition: ArrayList<ConsentItem>
    ) : LegalTermsViewEntry(), Parcelable
}
