/*
 * Keeps the music package's names for the playback track and position types.
 */
package music

typealias MusicTrack = playback.MusicTrack
typealias PositionInfo = playback.PositionInfo
