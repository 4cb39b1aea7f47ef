/*
 * Local aliases for playback types; here Cue means only Cue.StationInfo.
 */
package app.model

typealias Cue = playback.Cue.StationInfo
typealias Playlist = playback.Playlist
typealias StreamUrl = playback.StreamUrl
