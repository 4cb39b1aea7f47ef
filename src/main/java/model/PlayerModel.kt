/*
 * Re-exports playback types under names in model, so callers here can use them unqualified.
 */
package model

typealias Cue = playback.Cue
typealias CueEvent = playback.CueEvent
typealias Playlist = playback.Playlist
typealias StreamUrl = playback.StreamUrl
typealias PlaybackItem = playback.PlaybackItem
typealias MusicTrack = playback.MusicTrack
typealias PositionInfo = playback.PositionInfo
typealias MediaEntry = playback.PlaybackError
