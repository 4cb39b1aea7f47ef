package playback

/** A live station as the player sees it: name, icon and its streams in priority order. */
data class Playlist(val name: String, val urlImage: String, val urlMountPoint: List<StreamUrl>) {
    val stationName: String get() = name
    val title: String get() = name
    val urlIcon: String get() = urlImage
    val streams: List<StreamUrl> get() = urlMountPoint
}
