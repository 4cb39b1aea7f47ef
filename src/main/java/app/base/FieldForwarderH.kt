/*
 * Sends favouritesManager's current programs to the given listener through onChanged, so it can be
 * passed as a function value.
 */
package app.base

class FieldForwarderH(private val favouritesManager: FavouritesManager) :
    Function1<ClickListener, Unit> {
    override fun invoke(listener: ClickListener) {
        listener.onChanged(favouritesManager.programs)
    }
}
