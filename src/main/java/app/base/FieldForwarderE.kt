/*
 * Sends favouritesManager's current audios to the given listener through onChanged, so it can be
 * passed as a function value.
 */
package app.base

class FieldForwarderE(private val favouritesManager: FavouritesManager) :
    Function1<ProgressListener, Unit> {
    override fun invoke(listener: ProgressListener) {
        listener.onChanged(favouritesManager.audios)
    }
}
