package model

import media.MediaItem

/** A group of the My music list: favourite songs, playlists or videos. */
class MyMusicGroup(
    val id: String,
    val sectionName: String,
    music: List<MediaItem.AudioItem> = listOf(),
    playlists: List<MediaItem.PlaylistItem> = listOf(),
    videos: List<MediaItem.VideoItem> = listOf()
) {
    val musicList = music
    val playList = playlists
    val videoList = videos
}

/** A group of the My podcasts list: followed programs, favourite or downloaded episodes. */
class MenuGroup(
    val id: String,
    val sectionName: String,
    programList: List<MediaItem.ProgramItem> = listOf(),
    val podcastList: List<MediaItem.PodcastItem> = listOf()
) {
    val programsList = programList
}
