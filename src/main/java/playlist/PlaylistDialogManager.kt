/*
 * Lets the playlist package use the dialog manager by this name.
 */
package playlist

typealias PlaylistDialogManager = navigation.PlaylistDialogManager
