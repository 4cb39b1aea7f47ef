package tracking

/**
 * Held by BaseFragment; nothing in the app calls into it.
 */
class Tracker
