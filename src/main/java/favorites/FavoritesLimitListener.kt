package favorites

/** Shows the user how close the saved favourites are to the limit from remote config. */
interface FavoritesLimitListener {
    fun showFavoriteLimitReached()
    fun showFavoriteLimitWarning()
    fun showFavoriteLimitExceeded()
}
