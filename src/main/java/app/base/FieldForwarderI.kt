/*
 * Sends favouritesManager's current podcasts to the given listener through onChanged, so it can be
 * passed as a function value.
 */
package app.base

class FieldForwarderI(private val favouritesManager: FavouritesManager) :
    Function1<ImageListener, Unit> {
    override fun invoke(listener: ImageListener) {
        listener.onChanged(favouritesManager.podcasts)
    }

}
