package mappers

import media.MediaItem
import playback.MusicTrack

/** A favourite song as the player queues it, tagged with the user's id. */
fun MediaItem.AudioItem.toMusicTrack(uId: String): MusicTrack =
    MusicTrack(urlAudio, idSpotify, "", idAppleMusic, titleItem, subtitle, urlImg, uId)
