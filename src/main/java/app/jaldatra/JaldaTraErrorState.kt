package app.jaldatra

/** State of the platform-linking error sheet; it has nothing to show. */
sealed class JaldaTraErrorState
