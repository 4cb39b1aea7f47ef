/*
 * Lets the player package use the destination, lifecycle callback and player view callback types
 * by these names.
 */
package player

typealias PlaybackType = app.listeners2.Destination
typealias ItemCallbacks = app.listeners2.LifecycleCallbacks
typealias PlayerItemListener = app.callbacks.PlayerViewCallback
