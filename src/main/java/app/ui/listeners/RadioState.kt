/*
 * Gives the block-screen state and transition types names in this package.
 */
package app.ui.listeners

typealias RadioState = blockscreen.BlockScreenState
typealias RadioListItem = blockscreen.RadioTransition
