/*
 * Events sent to the fragment; Close carries the chosen size option.
 */
package lansatra

sealed class SpaceDownloadTransition {
    data class Close(val model: SpaceDownloadModel) : SpaceDownloadTransition()
}
