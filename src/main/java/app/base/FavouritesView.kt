package app.base

import favorites.FavoritesLimitListener

/** A screen FavouritesManager warns when a save nears, reaches or passes the favourites limit. */
interface FavouritesView : FavoritesLimitListener
