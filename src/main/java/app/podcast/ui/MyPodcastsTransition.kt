package app.podcast.ui

import media.MediaItem

/** One instance is reused by the view model; the fragment fills the program and its origin before posting it. */
sealed class MyPodcastsTransition {
    class FirebaseDestination(var itemProgram: MediaItem? = null, var origin: String? = null) : MyPodcastsTransition()
}
