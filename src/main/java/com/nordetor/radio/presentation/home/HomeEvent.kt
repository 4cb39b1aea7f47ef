/*
 * Sealed set of one-shot home-screen events: bottom-sheet visibility and state, a reset, an ad cue
 * point with its duration, and an alternative-home switch.
 */
package com.nordetor.radio.presentation.home

import android.os.Bundle
import stations.BottomSheetState

sealed class HomeEvent {
    data class ShowBottomSheet(val isShown: Boolean): HomeEvent()
    data class BottomSheet(val state: BottomSheetState): HomeEvent()
    object Reset: HomeEvent()
    data class TritonSyncBanner(val cuePoint: Bundle, val duration: Long): HomeEvent()
    data class DeployAlternativeHome(val showAltHome: Boolean = true) : HomeEvent()
}
