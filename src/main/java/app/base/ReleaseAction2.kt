package app.base

/**
 * Stateless singleton; invoking it only notifies the observer that favourites changed.
 */
object ReleaseAction2 : Function1<FavouritesObserver, Unit> {
    override fun invoke(observer: FavouritesObserver) {
        observer.onFavouritesChanged()
    }
}
