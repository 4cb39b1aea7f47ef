package mappers

import media.MediaItem

/** The video of a chart entry, as the video player and the favourites take it. */
fun MediaItem.PlaylistItem.toVideoItem() = MediaItem.VideoItem(
    urlVideo, titleItem, subtitle, titlePrincipal, typeVideo, idNordetor, urlImg = urlImg, time = time,
    firebaseDestination = firebaseDestination, origin = origin, typeItem = typeItem, uId = uId
)
