package blockscreen

/**
 * The block screen's remote settings, read from the JSON under "config_block_screen"; a missing
 * field keeps its default. [enabled] hides the close button, [maxShows] caps the views per day.
 */
class BlockScreenConfig(
    private val enabled: Boolean = false,
    private val alwaysShown: Boolean = false,
    private val maxShows: Int = 1,
    private val autoPlay: Boolean = true,
    private val url: String = ""
) {
    fun isEnabled() = enabled
    fun isAlwaysShown() = alwaysShown
    fun maxShows() = maxShows
    fun isAutoPlay() = autoPlay
    fun getUrl() = url
}
