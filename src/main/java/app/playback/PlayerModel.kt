/*
 * Aliases that let this package use the playback package's player types by short names.
 */
package app.playback

typealias Cue = playback.Cue
typealias CueEvent = playback.CueEvent
typealias Playlist = playback.Playlist
typealias PlaybackItem = playback.PlaybackItem
typealias MusicTrack = playback.MusicTrack
typealias PositionInfo = playback.PositionInfo
