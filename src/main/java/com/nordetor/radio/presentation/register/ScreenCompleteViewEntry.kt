/*
 * A parcelable sealed entry for the completion screen, with one case carrying the birthday,
 * consents, mail, user id and social id and token. @Keep keeps the class through code shrinking.
 */
package com.nordetor.radio.presentation.register

import android.os.Parcelable
import androidx.annotation.Keep
import consent.ConsentItem
import kotlinx.parcelize.Parcelize

@Keep
sealed class ScreenCompleteViewEntry : Parcelable {
    @Parcelize
    data class ScreenComplete(
        val birthday: String,
        val listPreferences: List<ConsentItem>,
        val email: String,
        val userId: String,
        val idSocial: String,
        val tokenSocial: String
    ) : ScreenCompleteViewEntry()
}
