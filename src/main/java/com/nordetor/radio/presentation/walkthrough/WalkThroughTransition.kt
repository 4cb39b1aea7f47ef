/*
 * Navigation outcomes: Next leads to onboarding, Finish leads to login.
 */
package com.nordetor.radio.presentation.walkthrough

sealed class WalkThroughTransition {
    object Next : WalkThroughTransition()
    object Finish : WalkThroughTransition()
}
