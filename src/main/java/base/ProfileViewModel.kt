package base

import app.base.FavouritesManager
import app.ordering.FavouritesStore

/**
 * Keeps the favourites in sync with the user's profile while Home is open, and lets Home hear about
 * the favourites limit.
 */
class ProfileViewModel(private val favouritesManager: FavouritesManager, private val store: FavouritesStore) {

    val profileListener = favouritesManager.contentListener
    private var view: FavouritesView? = null

    fun getProfileReference() = store

    fun registerInterest(view: FavouritesView) {
        clearCallbacks()
        this.view = view
        favouritesManager.viewEvent.addListener(view)
    }

    fun clearCallbacks() {
        view?.let { favouritesManager.viewEvent.removeListener(it) }
        view = null
    }
}
