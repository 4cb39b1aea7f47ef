/*
 * Parcelable walkthrough screen state whose only case holds a mutable list of page entities.
 */
package com.nordetor.radio.presentation.walkthrough

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import model.WalkthroughEntity

sealed class WalkThroughState : Parcelable {
    @Parcelize
    class Walkthroughs(var walkthroughs: List<WalkthroughEntity> = emptyList()) : WalkThroughState()
}
