/*
 * Holds the register screen's form state as one sealed, parcelable type, so it can be saved and
 * restored with the screen. Its one variant, Register, keeps mutable flags for field emptiness and
 * validity, password visibility, the enabled button, the consent lists and the outcome. Two extra
 * properties map onto conditionsSelected, so a change through either one shows in the other.
 */
package com.nordetor.radio.presentation.register

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import consent.ConsentItem

/**
 * Sealed, so the variants are fixed at compile time, and each one must be Parcelable itself.
 */
sealed class RegisterState: Parcelable{

    @Parcelize
    data class Register(var mailEmpty: Boolean = true,                                              //Validadores
                        var mailCorrect: Boolean = false,
                        var passwordEmpty: Boolean = true,
                        var passVisible: Boolean = false,
                        var passRepeatVisible: Boolean = false,
                        var passwordCorrect: Boolean = false,
                        var passwordRepeatEmpty: Boolean = true,
                        var birthdayEmpty: Boolean = true,
                        var passwordEquals: Boolean = false,
                        var birthdayCorrect: Boolean = false,
                        var birthday17: Boolean = false,
                        var buttonEnable: Boolean = false,

                        var isLead: Boolean = false,

                        var conditionsSelected: Boolean = false,
                        var listOposition: ArrayList<ConsentItem> = ArrayList(),

                        var listCons: ArrayList<ConsentItem> = ArrayList(),

                        var registerOK: Boolean = false,
                        var isCheckedNewsletter: Boolean = false): RegisterState() {
        /** The conditions checkbox under the names the shared click listeners use. */
        var acceptConditions: Boolean
            get() = conditionsSelected
            set(value) { conditionsSelected = value }
        /**
         * This is a second alias of conditionsSelected. Setting it also changes acceptConditions.
         */
        var isCheckedPrivacyConditions: Boolean
            get() = conditionsSelected
            set(value) { conditionsSelected = value }
    }
}
