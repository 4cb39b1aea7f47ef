package app.playback

import media.MediaItem

/**
 * The player's form of an episode. Its id is the episode's idNordetor, the id a downloaded copy is
 * kept under, so the player finds and plays that copy; [uid] tags the analytics of the play.
 */
fun MediaItem.PodcastItem.toPlaybackItem(uid: String = uId): PlaybackItem = PlaybackItem(
    streamId = idNordetor,
    striUrlPlayer = urlAudio,
    title = titleItem,
    description = subtitle,
    urlImage = urlImg,
    idForRec = idNordetor,
    duration = duration,
    idAm = idAppleMusic,
    uid = uid,
    artist = titlePrincipal,
    programNormalized = titlePrincipal
)
