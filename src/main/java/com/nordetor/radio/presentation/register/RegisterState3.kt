/*
 * Holds the sign-up form state as a parcelable sealed type with a single Register case. Its var
 * fields are changed in place, and its alias properties expose the same two consent lists under
 * other names.
 */
package com.nordetor.radio.presentation.register

import android.os.Parcelable
import consent.ConsentItem
import kotlinx.parcelize.Parcelize

sealed class RegisterState3 : Parcelable {
    /**
     * Parcelize generates the Parcelable code, so the whole state can be written to a Bundle.
     */
    @Parcelize
    data class Register(
        var birthdayEmpty: Boolean = true,
        var birthdayCorrect: Boolean = false,
        var birthday17: Boolean = false,
        var buttonEnable: Boolean = false,
        var conditionsSelected: Boolean = false,
        var email: String = "",
        var userId: String = "",
        var idSocial: String = "",
        var tokenSocial: String = "",
        var listOposition: ArrayList<ConsentItem> = arrayListOf<ConsentItem>(),
        var listCons: ArrayList<ConsentItem> = arrayListOf<ConsentItem>(),
    ) : RegisterState3() {
        /** Names the shared click listeners use: a minor (under 18) starts with the oppositions selected. */
        val showOpposite get() = birthday17
        /**
         * Each alias returns the stored list itself, not a copy, so changes made through any name
         * reach the state.
         */
        val oppositeList get() = listOposition
        val consentList get() = listCons
        val consents get() = listCons
        val legitimatesInterest get() = listOposition
    }
}
