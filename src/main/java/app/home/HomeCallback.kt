package app.home

/** The home host's music-tab hooks: once the music tab's view exists, its ad is loaded and its page view tracked. */
interface HomeCallback {
    fun loadMusicAd()
    fun trackMusicPageView()
    fun onViewCreated() {
        loadMusicAd()
        trackMusicPageView()
    }
}
