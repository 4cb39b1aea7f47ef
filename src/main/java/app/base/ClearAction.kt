package app.base

/**
 * Stateless singleton; invoking it only tells the observer a favourite was removed.
 */
object ClearAction : Function1<FavouritesObserver, Unit> {
    override fun invoke(observer: FavouritesObserver) {
        observer.onFavouriteRemoved()
    }
}
