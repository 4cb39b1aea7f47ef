/*
 * Builds the fixed list of size options when created, marks the one equal to the configured
 * maximum as selected, and publishes the list with that index as DataLoaded. The controller
 * updates selectedModel as the user taps or scrolls, and deleteEpisode passes a model's size to
 * the update use case.
 */
package lansatra

import analytics2.AnalyticsTracker
import app.base.BaseViewModel
import config.MemoryConfig
import usecase.UpdateMaxSizeMemoryConfig

class SpaceDownloadViewModel(
    analyticsManager: AnalyticsTracker,
    private val updateMaxSizeMemoryConfig: UpdateMaxSizeMemoryConfig,
) : BaseViewModel<SpaceDownloadViewState, SpaceDownloadTransition>(analyticsManager = analyticsManager) {

    /**
     * Placeholder with size -1 until an option is preselected or picked.
     */
    var selectedModel: SpaceDownloadModel = SpaceDownloadModel(
        sizeText = "",
        size = -1L
    )
    var currentMaxSize: Long = -1L

    init {
        // Sizes are in bytes, e.g. 256 MB is 1024*1024*256 = 268435456; the 2L and 4L factors make
        // those products Long, since 1024*1024*1024 alone is the Int 1073741824 and doubling it as
        // an Int would overflow.
        val spaces: List<SpaceDownloadModel> = listOf(
            SpaceDownloadModel(
                sizeText = "256 MB",
                size = 1024 * 1024 * 256
            ),
            SpaceDownloadModel(
                sizeText = "512 MB",
                size = 1024 * 1024 * 512
            ),
            SpaceDownloadModel(
                sizeText = "1 GB",
                size = 1024 * 1024 * 1024
            ),
            SpaceDownloadModel(
                sizeText = "2 GB",
                size = 1024 * 1024 * 1024 * 2L
            ),
            SpaceDownloadModel(
                sizeText = "4 GB",
                size = 1024 * 1024 * 1024 * 4L
            )
        )
        currentMaxSize = (updateMaxSizeMemoryConfig.updateMaxSizeMemoryUseCase.memoryConfigFlow.value as MemoryConfig).getMaxSize()
        // Stays -1 when no option equals currentMaxSize, e.g. a stored 3 GB; then no row is marked
        // and selectedModel keeps its placeholder.
        var selectedPos: Int = -1
        // Preselect the option matching the currently configured maximum size
        spaces.firstOrNull {
            it.size == currentMaxSize
        }?.let {
            it.selectedState.value = true

            selectedPos = spaces.indexOf(it)
            selectedModel = it
        }
        stateLiveData.value = SpaceDownloadViewState.DataLoaded(spaces, selectedPos)
    }

    /** The picker's select button: [model]'s size becomes the downloads' limit. */
    fun deleteEpisode(model: SpaceDownloadModel) = updateMaxSizeMemoryConfig(model.size)

    /** The sheet closes on the Close transition; no message is shown for a saved size. */
    fun showMessageEpisodeDeleted() = Unit
}
