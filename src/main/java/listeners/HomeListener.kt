package listeners

/** The home host's podcast-tab hooks: once the podcast tab's view exists, its ad is loaded and its page view tracked. */
interface HomeListener {
    fun loadPodcastAd()
    fun trackPodcastPageView()
    fun onLoaded() {
        loadPodcastAd()
        trackPodcastPageView()
    }
}
