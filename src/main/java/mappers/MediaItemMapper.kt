package mappers

import media.MediaItem

/** Turns a chart entry into the audio item it stands for (the form favourites and the video player use). */
object MediaItemMapper {
    fun convert(item: MediaItem.PlaylistItem): MediaItem.AudioItem = with(item) {
        MediaItem.AudioItem(urlImg, titlePrincipal, titleItem, subtitle, urlAudio, firebaseDestination, origin,
            idAppleMusic, idSpotify, idNordetor, urlVideo, typeVideo)
    }
}
