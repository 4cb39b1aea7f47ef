/*
 * Exposes app.base.FavouritesView under package base for its callers there.
 */
package base

typealias FavouritesView = app.base.FavouritesView
