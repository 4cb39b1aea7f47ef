/*
 * Runs the registration request when the user accepts the sign-up screen. The coroutine class only
 * forwards to registerClicked. That function reads the selected profile from shared preferences,
 * posts a Loading transition and calls register with the e-mail, social ids and consent data taken
 * from registerState. Afterwards it stores the born date.
 */
package com.nordetor.radio.presentation.register

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The "accept" tap of the social sign-up completion screen, as a block its click listener launches. */
class RegisterClickedCoroutine(
    private val viewModel: ScreenCompleteViewModel,
    private val bornDate: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored.
     */
    override suspend fun invoke(scope: CoroutineScope) = viewModel.registerClicked(bornDate)
}

/**
 * Encodes a consent check as the "1" or "0" string that register takes.
 */
private fun Boolean.toFlag() = if (this) "1" else "0"

internal suspend fun ScreenCompleteViewModel.registerClicked(bornDate: String) {
    // With no selected profile, no Loading transition is posted and register is not called, but
    // the born date is still saved below.
    getSharedPreferences.getSelectedProfile()?.let { user ->
        transitionLiveData.setValue(RegisterTransition.Loading)
        // Consent ids match ignoring case. For example, selected "a" in listOposition and selected
        // "b" in listCons give "a_b", and none selected gives "". The robinson and titular
        // oppositions and the robinson3 consent go as their own flags instead.
        register(
            user.portal,
            registerState.email,
            bornDate,
            registerState.userId,
            registerState.idSocial,
            registerState.tokenSocial,
            // Selected consents of both lists joined with "_", leaving out the robinson and titular flags
            (registerState.listOposition
                .filter { consent ->
                    !consent.idAuto.equals("robinson", true) && !consent.idAuto.equals(
                        "titular", true
                    ) && consent.selected
                } + registerState.listCons
                .filter { consent -> !consent.idAuto.equals("robinson3", true) && consent.selected })
                .fold("") { consents, consent ->
                    consents + if (consents.isEmpty()) consent.idAuto else "_${consent.idAuto}"
                },
            registerState.listOposition.any { consent ->
                consent.idAuto.equals(
                    "robinson", true
                ) && consent.selected
            }.toFlag(),
            registerState.listCons.any { consent ->
                consent.idAuto.equals(
                    "robinson3", true
                ) && consent.selected
            }.toFlag(),
            registerState.listOposition.any { consent ->
                consent.idAuto.equals(
                    "titular", true
                ) && consent.selected
            }.toFlag()
        )
    }
    // Sits outside the let, so it runs whether or not a profile was found.
    getSharedPreferences.rep.saveBornDate(bornDate)
}
