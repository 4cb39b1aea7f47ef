package home

/** A host told when the live tab's activity is created (its playlist part). */
interface PlaylistListener {
    fun onPlaylistActivityCreated()
}
