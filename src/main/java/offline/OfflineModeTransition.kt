package offline

/** The offline screen makes no transitions of its own. */
sealed class OfflineModeTransition {
    object None : OfflineModeTransition()
}
