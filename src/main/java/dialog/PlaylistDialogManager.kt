/*
 * Lets dialog code name navigation.PlaylistDialogManager without the navigation package.
 */
package dialog

typealias PlaylistDialogManager = navigation.PlaylistDialogManager
