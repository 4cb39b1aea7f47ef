package app.base

/**
 * Tells the given observer a favourite was removed, for use as a function value.
 */
object ReleaseAction : Function1<FavouritesObserver, Unit> {
    override fun invoke(p0: FavouritesObserver) {
        p0.onFavouriteRemoved()
    }

}
