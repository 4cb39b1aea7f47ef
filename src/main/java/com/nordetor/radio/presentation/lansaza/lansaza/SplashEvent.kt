/*
 * Sealed set of splash-screen events: Idle and Ready markers, splash data to show, a Didomi2 flag,
 * and three navigation targets (home, login, onboarding) that each carry a walkthrough flag.
 */
package com.nordetor.radio.presentation.lansaza.lansaza

import splash.SplashData

sealed class SplashEvent {
    object Idle : SplashEvent()
    object Ready : SplashEvent()
    data class Splash(val value: SplashData) : SplashEvent()
    data class Didomi2(val showDidomi: Boolean): SplashEvent()
    data class OnHome(val goToWalkthrough: Boolean): SplashEvent()
    data class OnLogin(val goToWalkthrough: Boolean): SplashEvent()
    data class OnBoarding(val goToWalkthrough: Boolean): SplashEvent()
}
