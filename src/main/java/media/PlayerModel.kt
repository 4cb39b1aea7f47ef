package media

typealias Playlist = playback.Playlist
typealias StreamUrl = playback.StreamUrl
typealias MusicTrack = playback.MusicTrack
