package listeners

/** A host that shows the podcast tab's sticky ad when the tab is shown (HomeActivity). */
interface RequestSource {
    fun loadPodcastAd()
}
