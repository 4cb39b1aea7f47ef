package app.base

import media.MediaItem

/** Told when the user adds or removes a favourite of any kind. */
interface FavouritesObserver {
    fun onFavouriteAdded()
    fun onFavouriteRemoved()
}

/** Gets the saved audios whenever they are reloaded. */
fun interface ProgressListener {
    fun onChanged(data: List<MediaItem.AudioItem>)
}

/** Gets the saved playlists whenever they are reloaded. */
fun interface TextListener {
    fun onChanged(data: List<MediaItem.PlaylistItem>)
}

/** Gets the saved videos whenever they are reloaded. */
fun interface ToggleListener {
    fun onChanged(data: List<MediaItem.VideoItem>)
}

/** Gets the followed programs whenever they are reloaded. */
fun interface ClickListener {
    fun onChanged(data: List<MediaItem.ProgramItem>)
}

/** Gets the saved podcasts whenever they are reloaded. */
fun interface ImageListener {
    fun onChanged(data: List<MediaItem.PodcastItem>)
}
