/*
 * Sends favouritesManager's current playlists to the given listener through onChanged, so it can
 * be passed as a function value.
 */
package app.base

class FieldForwarderF(private val favouritesManager: FavouritesManager) :
    Function1<TextListener, Unit> {
    override fun invoke(listener: TextListener) {
        listener.onChanged(favouritesManager.playlists)
    }
}
