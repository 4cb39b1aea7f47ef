package offline

/** The offline screen keeps no state of its own: its two pages load theirs. */
sealed class OfflineModeViewState {
    object Idle : OfflineModeViewState()
}
