package station

/** A live-tab entry that follows the live player: state 1 while the live player has paused the others, 2 once it plays. */
sealed class StationContent {
    class Entry(var state: Int = 0) : StationContent()
}
