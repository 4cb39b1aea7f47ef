package home

/** The home host's live-tab hooks: once the live tab's activity is created, its ad is loaded and its page view tracked. */
interface LiveListener {
    fun loadHomeAd()
    fun trackHomePageView()
    fun onLiveActivityCreated() {
        loadHomeAd()
        trackHomePageView()
    }
}
