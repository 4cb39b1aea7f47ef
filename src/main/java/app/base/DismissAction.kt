package app.base

/**
 * Stateless singleton; invoking it only notifies the observer that favourites changed.
 */
object DismissAction : Function1<FavouritesObserver, Unit> {
    override fun invoke(observer: FavouritesObserver) {
        observer.onFavouritesChanged()
    }
}
