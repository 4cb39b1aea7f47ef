package navigation

/** Marks a host that takes navigation requests from its screens. */
interface NavigationListener
