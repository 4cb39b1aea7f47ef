/*
 * Supplies platformsState lazily: the LoadedState already in stateLiveData, or a new empty one.
 */
package app.torvotec

class PlatformsStateFactory(private val viewModel: BaseTorvoTecViewModel) :
    () -> TorvoTecState.LoadedState {
    override fun invoke(): TorvoTecState.LoadedState {
        return viewModel.stateLiveData.value as? TorvoTecState.LoadedState
            ?: TorvoTecState.LoadedState()
    }
}
