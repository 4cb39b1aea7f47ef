/*
 * Lets code in this package name playback.MusicTrack as MusicTrack.
 */
package audio

typealias MusicTrack = playback.MusicTrack
