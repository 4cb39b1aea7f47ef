package app.base

/**
 * Calls release on the given observer, for use as a function value.
 */
object ReleaseAction : Function1<FavouritesObserver, Unit> {
    override fun invoke(p0: FavouritesObserver) {
        p0.release()
    }

}
