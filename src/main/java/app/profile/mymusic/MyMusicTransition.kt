package app.profile.mymusic

import media.MediaItem

/** One instance of each is reused by the view model; the fragment fills item (and type) before posting it. */
sealed class MyMusicTransition {
    class ItemSelected(var item: MediaItem? = null) : MyMusicTransition()

    class PlaylistSelected(var item: MediaItem? = null, var type: String = "") : MyMusicTransition()
}
