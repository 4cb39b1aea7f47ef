package app.minplayer

/** What the mini player's buttons ask for. */
sealed class PlayerEvent {
    object PlayerPlay : PlayerEvent()
    object PlayerPause : PlayerEvent()
    class FavouriteClickedEvent : PlayerEvent()
}

/** Whether the mini player shows the favourite heart (IMAGE) or not (NONE). */
enum class PlayerMode { NONE, IMAGE }

/** One-shot screen changes from the mini player's view model. */
sealed class PlayerTransition {
    /** Favouriting needs a logged-in user: show the login rationale. */
    object CategoryEvent : PlayerTransition()
}
