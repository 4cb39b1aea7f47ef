package media

typealias Playlist = playback.Playlist
typealias StreamUrl = playback.StreamUrl
typealias MusicTrack = playback.MusicTrack

/** Under the names the car-mode click listener uses. */
typealias PodcastEpisode = playback.PlaybackItem
typealias StreamingStation = playback.Playlist
