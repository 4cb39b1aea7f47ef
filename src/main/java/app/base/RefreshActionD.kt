package app.base

/**
 * Calls refresh on the given observer, for use as a function value.
 */
object RefreshActionD : Function1<FavouritesObserver, Unit> {
    override fun invoke(p0: FavouritesObserver) {
        p0.refresh()
    }
}
