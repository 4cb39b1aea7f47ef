package listeners

/** A host that counts an ad page view of the podcast tab when it is shown (HomeActivity). */
interface HomeListener {
    fun trackPodcastPageView()
}
