package app.torvotec

/** Transitions of the platform list; it posts none. */
sealed class NetworkMonitor
