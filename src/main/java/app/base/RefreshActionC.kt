package app.base

/**
 * Tells the given observer a favourite was added, for use as a function value.
 */
object RefreshActionC : Function1<FavouritesObserver, Unit> {
    override fun invoke(p0: FavouritesObserver) {
        p0.onFavouriteAdded()
    }
}
