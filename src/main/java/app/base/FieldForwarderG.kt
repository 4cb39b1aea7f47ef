/*
 * Sends favouritesManager's current videos to the given listener through onChanged, so it can be
 * passed as a function value.
 */
package app.base

class FieldForwarderG(private val favouritesManager: FavouritesManager) :
    Function1<ToggleListener, Unit> {
    override fun invoke(listener: ToggleListener) {
        listener.onChanged(favouritesManager.videos)
    }
}
